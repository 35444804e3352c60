/*
 * An abstract clickable text span that subclasses finish by supplying onClick; it draws link text
 * underlined or not according to the constructor flag, in a color looked up from the app's
 * resources.
 */
package com.calvanor;

import android.app.Activity;
import android.text.TextPaint;
import android.text.style.ClickableSpan;

import androidx.core.content.ContextCompat;

import com.calvanor.api.utils.ResourceUtil;

public abstract class ClickableLinkSpan extends ClickableSpan {

    public boolean underlined;
    public Activity activity;

    public ClickableLinkSpan(final Activity activity, boolean underlined) {
        this.underlined = underlined;
        this.activity = activity;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // The super call applies the default link styling first, and the two settings below then
        // override its underline and color.
        super.updateDrawState(ds);
        ds.setUnderlineText(underlined);
        ds.setColor(ContextCompat.getColor(activity, ResourceUtil.getColor(activity, "calvanor_obtain_verification_code")));
    }
}
