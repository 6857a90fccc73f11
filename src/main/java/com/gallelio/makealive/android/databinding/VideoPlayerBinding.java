/*
 * Binds the video_player layout, a RelativeLayout root containing a StyledPlayerView and an
 * AspectRatioFrameLayout container. The inflate overloads build the tree, optionally attach it to
 * a parent, and hand its root to bind. bind looks up the player and then the container by id and
 * throws on the first missing one, so a returned binding has both fields set.
 */
package com.gallelio.makealive.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.gallelio.makealive.android.R;

public final class VideoPlayerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final StyledPlayerView playerView;

  @NonNull
  public final AspectRatioFrameLayout playerViewContainer;

  private VideoPlayerBinding(@NonNull RelativeLayout rootView,
      @NonNull StyledPlayerView playerView,
      @NonNull AspectRatioFrameLayout playerViewContainer) {
    this.rootView = rootView;
    this.playerView = playerView;
    this.playerViewContainer = playerViewContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and is
    // returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets it supply layout params while the addView below does
    // the attaching; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.video_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoPlayerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view for the error below.
    int id;
    missingId: {
      id = R.id.playerView;
      StyledPlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      // Checked after playerView, so if both ids are missing the error names playerView.
      id = R.id.playerViewContainer;
      AspectRatioFrameLayout playerViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (playerViewContainer == null) {
        break missingId;
      }

      return new VideoPlayerBinding((RelativeLayout) rootView, playerView, playerViewContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
