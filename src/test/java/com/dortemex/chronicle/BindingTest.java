/*
 * Checks that six generated view-binding classes can each inflate their layout, and that one bound
 * field per binding comes back non-null. A plain AppCompatActivity is built only to supply a
 * LayoutInflater, and all bindings are inflated with that one inflater.
 */
package com.dortemex.chronicle;

import static org.junit.Assert.assertNotNull;

import android.view.LayoutInflater;

import androidx.appcompat.app.AppCompatActivity;

import com.dortemex.chronicle.databinding.ActivityAboutBinding;
import com.dortemex.chronicle.databinding.ActivityAds4Binding;
import com.dortemex.chronicle.databinding.ActivityAds6Binding;
import com.dortemex.chronicle.databinding.ActivityAgreementBinding;
import com.dortemex.chronicle.databinding.ActivityFuzhuBinding;
import com.dortemex.chronicle.databinding.ActivityLaunchBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Each binding's inflate finds every view it binds, of the type it binds. */
@RunWith(RobolectricTestRunner.class)
public class BindingTest {

    @Test
    public void everyBindingInflatesItsLayout() {
        // The set-up activity is only a source of a themed LayoutInflater; inflate(inflater) is
        // given no parent, so the inflated views are not attached to this activity's window.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        LayoutInflater inflater = activity.getLayoutInflater();
        // Only one field per binding is asserted, so the binding's other views are checked only in
        // that inflate returns at all.
        assertNotNull(ActivityAboutBinding.inflate(inflater).version);
        assertNotNull(ActivityAds4Binding.inflate(inflater).start);
        assertNotNull(ActivityAds6Binding.inflate(inflater).seekBar);
        assertNotNull(ActivityAgreementBinding.inflate(inflater).webView);
        assertNotNull(ActivityFuzhuBinding.inflate(inflater).adsView);
        assertNotNull(ActivityLaunchBinding.inflate(inflater).openView);
    }
}
