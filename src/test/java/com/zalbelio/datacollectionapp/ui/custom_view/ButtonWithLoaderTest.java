/*
 * Checks the upload button on its own, inflated from item_upload_button. The first click shows the
 * progress bar, blanks the label and reports submit. The second click hides the bar, restores the
 * label and reports cancel. The listener records events in order, so the final list also proves
 * that clicks alternate between the two states.
 */
package com.zalbelio.datacollectionapp.ui.custom_view;

import android.view.LayoutInflater;
import android.view.View;

import com.zalbelio.datacollectionapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ButtonWithLoaderTest {

    @Test
    public void clickTogglesLoadingAndReportsSubmitThenCancel() {
        // Inflated with a null parent: the root of the layout is the ButtonWithLoader itself, so
        // the cast holds.
        ButtonWithLoader button = (ButtonWithLoader) LayoutInflater.from(RuntimeEnvironment.getApplication())
                .inflate(R.layout.item_upload_button, null);
        List<String> reported = new ArrayList<>();
        button.setStateChangeListener(new ButtonWithLoader.StateChangeListener() {
            @Override
            public void onButtonWithLoaderCancelClicked() {
                reported.add("cancel");
            }

            @Override
            public void onButtonWithLoaderSubmitClicked() {
                reported.add("submit");
            }
        });
        // Reads the button's package-visible views directly to check its starting label.
        assertEquals("ატვირთვა", button.cTextBasic.getText().toString());

        button.performClick();
        assertEquals(View.VISIBLE, button.progressBar.getVisibility());
        assertEquals("", button.cTextBasic.getText().toString());

        button.performClick();
        assertEquals(View.GONE, button.progressBar.getVisibility());
        assertEquals("ატვირთვა", button.cTextBasic.getText().toString());
        // A single list keeps the order of events, so this checks that the first click submitted
        // and the second cancelled.
        assertEquals(List.of("submit", "cancel"), reported);
    }
}
