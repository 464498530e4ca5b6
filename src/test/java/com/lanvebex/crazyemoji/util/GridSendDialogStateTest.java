/*
 * Steps GridSendDialogState's two stored counters through a context and checks when each dialog is
 * due. The share-save step is due on the first advance, reads back as 1 after the second, and
 * comes due again two advances later. The start step only comes due after markStartDialogShown has
 * set its flag.
 */
package com.lanvebex.crazyemoji.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GridSendDialogStateTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void shareSaveDialogIsDueOnTheFirstSaveAndThenEveryThird() {
        // This test does not reset first, so it relies on the share-save step starting from its
        // unset value.
        GridSendDialogState.advanceShareSaveStep(context);
        assertTrue(GridSendDialogState.shouldShowShareSaveDialog(context));

        GridSendDialogState.advanceShareSaveStep(context);
        // Step 4 reads back as 1.
        assertEquals(1, GridSendDialogState.getShareSaveStep(context));
        GridSendDialogState.advanceShareSaveStep(context);
        // The third advance is not due and the fourth is, which matches the first save and then
        // every third.
        assertFalse(GridSendDialogState.shouldShowShareSaveDialog(context));
        GridSendDialogState.advanceShareSaveStep(context);
        assertTrue(GridSendDialogState.shouldShowShareSaveDialog(context));
    }

    @Test
    public void startDialogStepsFromItsResetValuesAndObeysItsFlag() {
        // The reset puts the start step and its flag at known values, whatever earlier calls left
        // behind.
        GridSendDialogState.resetGridSendPerf(context);
        for (int i = 0; i < 4; i++) {
            GridSendDialogState.advanceStartStep(context);
        }
        // Four advances from the reset value end at 3.
        assertEquals(3, GridSendDialogState.getStartStep(context));
        // The reset cleared the show flag.
        assertFalse(GridSendDialogState.shouldShowStartDialog(context));

        // With the flag set, three more advances bring the start dialog due.
        GridSendDialogState.markStartDialogShown(context);
        for (int i = 0; i < 3; i++) {
            GridSendDialogState.advanceStartStep(context);
        }
        assertTrue(GridSendDialogState.shouldShowStartDialog(context));
    }
}
