/*
 * Fills SkinFragment's view fields from the inflated layout and clears them on unbind, layered on
 * the bindings that AbstractBaseFragment_ViewBinding handles.
 */
package com.obnenex.business.setting.view;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.obnenex.R;
import com.obnenex.base.AbstractBaseFragment_ViewBinding;

public class SkinFragment_ViewBinding extends AbstractBaseFragment_ViewBinding {
  private SkinFragment target;

  @UiThread
  public SkinFragment_ViewBinding(SkinFragment target, View source) {
    // The base binding runs first; then this class fills the subclass's own fields.
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or if the view has a
    // different type, and the quoted field name appears in that error.
    target.mSkinDefault = Utils.findRequiredViewAsType(source, R.id.skin_default, "field 'mSkinDefault'", RadioButton.class);
    target.mSkinNight = Utils.findRequiredViewAsType(source, R.id.skin_night, "field 'mSkinNight'", RadioButton.class);
    target.mSkinYellow = Utils.findRequiredViewAsType(source, R.id.skin_yellow, "field 'mSkinYellow'", RadioButton.class);
    target.mSkinGreen = Utils.findRequiredViewAsType(source, R.id.skin_green, "field 'mSkinGreen'", RadioButton.class);
    target.mSkinImage = Utils.findRequiredViewAsType(source, R.id.skin_image, "field 'mSkinImage'", RadioButton.class);
    target.mSkinPink = Utils.findRequiredViewAsType(source, R.id.skin_pink, "field 'mSkinPink'", RadioButton.class);
    target.mSkinSelectImage = Utils.findRequiredViewAsType(source, R.id.shin_select_image, "field 'mSkinSelectImage'", TextView.class);
    target.mSkinChina = Utils.findRequiredViewAsType(source, R.id.skin_china, "field 'mSkinChina'", RadioButton.class);
    target.mSkinRg = Utils.findRequiredViewAsType(source, R.id.skin_rg, "field 'mSkinRg'", RadioGroup.class);
  }

  @Override
  public void unbind() {
    SkinFragment target = this.target;
    // A second unbind throws because the first one nulled target. Clearing target before the
    // fields means the check trips on any repeat call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the fragment's references to the views, so these fields must not be
    // used after unbind until a new binding fills them.
    target.mSkinDefault = null;
    target.mSkinNight = null;
    target.mSkinYellow = null;
    target.mSkinGreen = null;
    target.mSkinImage = null;
    target.mSkinPink = null;
    target.mSkinSelectImage = null;
    target.mSkinChina = null;
    target.mSkinRg = null;

    super.unbind();
  }
}
