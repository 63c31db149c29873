/*
 * Copies each @BindView view from the inflated layout into the fragment's fields, looking it up by
 * id and type, and clears the fields again in unbind. The lookups are required, so a missing id or
 * a view of the wrong class fails at bind time instead of leaving a null field. unbind works only
 * once; a second call throws IllegalStateException.
 */
package com.talvolio.smusicplayer3dpro.UIMain.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talvolio.smusicplayer3dpro.R;
import com.talvolio.smusicplayer3dpro.framework.equalizerview.SharkCircleSeekbarButton;
import com.h6ah4i.android.widget.verticalseekbar.VerticalSeekBar;
import com.mbh.timelyview.TimelyView;

public class AudioEffectVolumeFragment_ViewBinding implements Unbinder
{
    /**
     * Set only between construction and unbind; null marks the bindings as cleared.
     */
    private AudioEffectVolumeFragment target;

    /**
     * Runs on the UI thread. Each lookup searches source by id and casts the view to the field's
     * type; the quoted field name appears in the error if the lookup fails.
     */
    @UiThread
    public AudioEffectVolumeFragment_ViewBinding(AudioEffectVolumeFragment target, View source)
    {
        this.target = target;

        target.seekbarLeft = Utils.findRequiredViewAsType(source, R.id.seekbarLeft, "field 'seekbarLeft'", VerticalSeekBar.class);
        target.seekbarRight = Utils.findRequiredViewAsType(source, R.id.seekbarRight, "field 'seekbarRight'", VerticalSeekBar.class);
        target.preAmp = Utils.findRequiredViewAsType(source, R.id.preAmp, "field 'preAmp'", SharkCircleSeekbarButton.class);
        target.volume = Utils.findRequiredViewAsType(source, R.id.volume, "field 'volume'", SharkCircleSeekbarButton.class);
        target.preAmpError = Utils.findRequiredViewAsType(source, R.id.preAmpError, "field 'preAmpError'", RelativeLayout.class);
        target.preAmpErrorBackground = Utils.findRequiredViewAsType(source, R.id.preAmpErrorBackground, "field 'preAmpErrorBackground'", RelativeLayout.class);
        target.percentLeft = Utils.findRequiredViewAsType(source, R.id.percentLeft, "field 'percentLeft'", TimelyView.class);
        target.percentLeft1 = Utils.findRequiredViewAsType(source, R.id.percentLeft1, "field 'percentLeft1'", TimelyView.class);
        target.percentLeft2 = Utils.findRequiredViewAsType(source, R.id.percentLeft2, "field 'percentLeft2'", TimelyView.class);
        target.percentRight = Utils.findRequiredViewAsType(source, R.id.percentRight, "field 'percentRight'", TimelyView.class);
        target.percentRight1 = Utils.findRequiredViewAsType(source, R.id.percentRight1, "field 'percentRight1'", TimelyView.class);
        target.percentRight2 = Utils.findRequiredViewAsType(source, R.id.percentRight2, "field 'percentRight2'", TimelyView.class);
    }

    @Override
    @CallSuper
    public void unbind()
    {
        // Subclasses that override this must call super, as @CallSuper requires.
        AudioEffectVolumeFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields, so a repeat call fails the check above.
        this.target = null;

        // The fragment relies on these nulls: its observer and onPreAmpFailed test for null views
        // after unbinding.
        target.seekbarLeft = null;
        target.seekbarRight = null;
        target.preAmp = null;
        target.volume = null;
        target.preAmpError = null;
        target.preAmpErrorBackground = null;
        target.percentLeft = null;
        target.percentLeft1 = null;
        target.percentLeft2 = null;
        target.percentRight = null;
        target.percentRight1 = null;
        target.percentRight2 = null;
    }
}
