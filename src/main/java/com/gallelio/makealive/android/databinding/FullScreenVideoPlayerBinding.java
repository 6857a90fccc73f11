/*
 * Binds the full_screen_video_player layout, whose RelativeLayout root holds seven looked-up
 * views, among them an ExoPlayer StyledPlayerView, its AspectRatioFrameLayout container, top and
 * bottom bars, a fullscreen button and two text labels. The inflate overloads build the tree,
 * either detached or added to a parent, and pass its root to bind. bind resolves every child by id
 * and throws on the first one missing, so a returned binding never has a null field.
 */
package com.gallelio.makealive.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.gallelio.makealive.android.R;

public final class FullScreenVideoPlayerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout bottomBar;

  @NonNull
  public final ImageView btnFullscreen;

  @NonNull
  public final TextView liveTxt;

  @NonNull
  public final StyledPlayerView playerView;

  @NonNull
  public final AspectRatioFrameLayout playerViewContainer;

  @NonNull
  public final TextView titleTxt;

  @NonNull
  public final LinearLayout topBar;

  private FullScreenVideoPlayerBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout bottomBar, @NonNull ImageView btnFullscreen,
      @NonNull TextView liveTxt, @NonNull StyledPlayerView playerView,
      @NonNull AspectRatioFrameLayout playerViewContainer, @NonNull TextView titleTxt,
      @NonNull LinearLayout topBar) {
    this.rootView = rootView;
    this.bottomBar = bottomBar;
    this.btnFullscreen = btnFullscreen;
    this.liveTxt = liveTxt;
    this.playerView = playerView;
    this.playerViewContainer = playerViewContainer;
    this.titleTxt = titleTxt;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FullScreenVideoPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflated root gets no layout params from a container and comes back
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FullScreenVideoPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here so the inflater only uses parent for layout params; the explicit
    // addView below does the attaching, and it needs a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.full_screen_video_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FullScreenVideoPlayerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view for the error below.
    int id;
    missingId: {
      // Lookups run in field order, so if both bottomBar and topBar were absent the error would
      // name bottomBar, the first one checked.
      id = R.id.bottomBar;
      RelativeLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.btn_fullscreen;
      ImageView btnFullscreen = ViewBindings.findChildViewById(rootView, id);
      if (btnFullscreen == null) {
        break missingId;
      }

      id = R.id.liveTxt;
      TextView liveTxt = ViewBindings.findChildViewById(rootView, id);
      if (liveTxt == null) {
        break missingId;
      }

      id = R.id.playerView;
      StyledPlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.playerViewContainer;
      AspectRatioFrameLayout playerViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (playerViewContainer == null) {
        break missingId;
      }

      id = R.id.titleTxt;
      TextView titleTxt = ViewBindings.findChildViewById(rootView, id);
      if (titleTxt == null) {
        break missingId;
      }

      id = R.id.topBar;
      LinearLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout to match getRoot's return type; a root of another class
      // throws ClassCastException here, even after every lookup succeeded.
      return new FullScreenVideoPlayerBinding((RelativeLayout) rootView, bottomBar, btnFullscreen,
          liveTxt, playerView, playerViewContainer, titleTxt, topBar);
    }
    // getResourceName turns the id left by the break into its resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
