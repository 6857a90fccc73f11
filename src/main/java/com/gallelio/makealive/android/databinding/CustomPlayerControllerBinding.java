/*
 * Binds the custom_player_controller layout, whose views are inflated straight into a
 * caller-supplied parent instead of under a root of their own. inflate adds the layout's views to
 * parent and hands parent to bind. bind looks up the subtitle, cast and quality buttons and then
 * the top bar by id, and throws on the first one it cannot find.
 */
package com.gallelio.makealive.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gallelio.makealive.android.R;

public final class CustomPlayerControllerBinding implements ViewBinding {
  /**
   * Holds whatever view bind was given; after inflate this is the caller's parent, not a view
   * created from the layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageButton btnSubtitle;

  @NonNull
  public final ImageButton castBtn;

  @NonNull
  public final ImageButton qualityBtn;

  @NonNull
  public final RelativeLayout videoTopBar;

  private CustomPlayerControllerBinding(@NonNull View rootView,
      @NonNull ImageButton btnSubtitle, @NonNull ImageButton castBtn,
      @NonNull ImageButton qualityBtn, @NonNull RelativeLayout videoTopBar) {
    this.rootView = rootView;
    this.btnSubtitle = btnSubtitle;
    this.castBtn = castBtn;
    this.qualityBtn = qualityBtn;
    this.videoTopBar = videoTopBar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomPlayerControllerBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A parent is required because the inflated views need a container to be added to; a null
    // parent stops here with an NPE naming it.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // This two-argument inflate attaches the new views to parent, so the bind call that follows
    // searches parent for them.
    inflater.inflate(R.layout.custom_player_controller, parent);
    return bind(parent);
  }

  @NonNull
  public static CustomPlayerControllerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view for the error below.
    int id;
    missingId: {
      id = R.id.btn_subtitle;
      ImageButton btnSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (btnSubtitle == null) {
        break missingId;
      }

      id = R.id.castBtn;
      ImageButton castBtn = ViewBindings.findChildViewById(rootView, id);
      if (castBtn == null) {
        break missingId;
      }

      id = R.id.qualityBtn;
      ImageButton qualityBtn = ViewBindings.findChildViewById(rootView, id);
      if (qualityBtn == null) {
        break missingId;
      }

      id = R.id.videoTopBar;
      RelativeLayout videoTopBar = ViewBindings.findChildViewById(rootView, id);
      if (videoTopBar == null) {
        break missingId;
      }

      return new CustomPlayerControllerBinding(rootView, btnSubtitle, castBtn, qualityBtn,
          videoTopBar);
    }
    // getResourceName turns the id left by the break into its resource name, so the message names
    // the absent view instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
