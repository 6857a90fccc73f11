/*
 * Binds the test_player_controller layout, whose views are inflated directly into a
 * caller-supplied parent. inflate attaches them to parent and then binds parent itself. bind finds
 * the center controls, the controls background, the minimal controls and the play/pause button by
 * id, in that order, and throws on the first one absent, so a returned binding never has a null
 * field.
 */
package com.gallelio.makealive.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallelio.makealive.android.R;

public final class TestPlayerControllerBinding implements ViewBinding {
  /**
   * After inflate this is the caller's parent, because the layout's views are added to it instead
   * of under a root of their own.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final LinearLayout exoCenterControls;

  @NonNull
  public final View exoControlsBackground;

  @NonNull
  public final LinearLayout exoMinimalControls;

  @NonNull
  public final ImageButton exoPlayPause;

  private TestPlayerControllerBinding(@NonNull View rootView,
      @NonNull LinearLayout exoCenterControls, @NonNull View exoControlsBackground,
      @NonNull LinearLayout exoMinimalControls, @NonNull ImageButton exoPlayPause) {
    this.rootView = rootView;
    this.exoCenterControls = exoCenterControls;
    this.exoControlsBackground = exoControlsBackground;
    this.exoMinimalControls = exoMinimalControls;
    this.exoPlayPause = exoPlayPause;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static TestPlayerControllerBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Without a parent the inflated views would have no container, so a null parent is rejected
    // with an NPE naming it.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the new views to parent, which is why parent, not an
    // inflated view, is passed to bind.
    inflater.inflate(R.layout.test_player_controller, parent);
    return bind(parent);
  }

  @NonNull
  public static TestPlayerControllerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view for the error below.
    int id;
    missingId: {
      // The order of these lookups decides which id the error names when several are absent:
      // exo_center_controls first, exo_play_pause last.
      id = R.id.exo_center_controls;
      LinearLayout exoCenterControls = ViewBindings.findChildViewById(rootView, id);
      if (exoCenterControls == null) {
        break missingId;
      }

      id = R.id.exo_controls_background;
      View exoControlsBackground = ViewBindings.findChildViewById(rootView, id);
      if (exoControlsBackground == null) {
        break missingId;
      }

      id = R.id.exo_minimal_controls;
      LinearLayout exoMinimalControls = ViewBindings.findChildViewById(rootView, id);
      if (exoMinimalControls == null) {
        break missingId;
      }

      id = R.id.exo_play_pause;
      ImageButton exoPlayPause = ViewBindings.findChildViewById(rootView, id);
      if (exoPlayPause == null) {
        break missingId;
      }

      return new TestPlayerControllerBinding(rootView, exoCenterControls, exoControlsBackground,
          exoMinimalControls, exoPlayPause);
    }
    // getResourceName turns the id left by the break into its resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
