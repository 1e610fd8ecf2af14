/*
 * Opens the real-name form over a started game screen for a fixed phone account, fills its two
 * fields and taps submit. It then checks the toast, the age saved under that account and the
 * AccountAction log lines for passing or cancelling.
 */
package com.quaratia.fair.sdk.account;

import android.widget.EditText;

import com.calvivik.game.GameTestSupport;
import com.calvivik.game.R;
import com.calvivik.game.utils.SaveData;
import com.quaratia.fair.sdk.account.action.AccountAction;
import com.quaratia.fair.sdk.account.view.AuthDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Job 16: the real-name form, opened over the game screen. */
public class AuthDialogTest extends GameTestSupport {

    private static final String PHONE = "13800000000";
    private static final String GOOD_ID = "11010519491231002X";
    private static final String PASSED = "account " + PHONE + " passed the real-name check";

    private AuthDialog form;

    private void open() {
        // The phone is set before the form opens, since the saved age note and the log lines are
        // keyed by it.
        AccountAction.mPhone = PHONE;
        form = new AuthDialog(startGame().get());
        form.show();
    }

    private void submit(String name, String idCardNo) {
        ((EditText) form.findViewById(R.id.dt_auth_name_et)).setText(name);
        ((EditText) form.findViewById(R.id.dt_card_num_et)).setText(idCardNo);
        form.findViewById(R.id.dtauth_mommit_btn).performClick();
        // Runs what the click posted to the main looper before the checks.
        idle();
    }

    @Test
    public void eachInputMistakeToastsAndStops() {
        open();
        // An empty name, a blank ID and a wrong check digit each give their own toast; none
        // passes, and the form stays open.
        String[][] mistakes = {{"", GOOD_ID, "请填写您的姓名"}, {"张三", " ", "请填写您的身份证号码"},
                {"张三", "110105194912310021", "请填写正确的身份证号码"}};
        for (String[] mistake : mistakes) {
            submit(mistake[0], mistake[1]);
            assertEquals(mistake[2], ShadowToast.getTextOfLatestToast());
        }
        assertEquals(0, logged("AccountAction", PASSED));
        assertTrue(form.isShowing());
    }

    @Test
    public void goodIdSavesAgeAndAuthenticates() {
        open();
        submit(" 张三 ", GOOD_ID);
        // The saved age is the current year minus the birth year 1949 in the ID, and the spaces
        // around the name are accepted.
        int age = Calendar.getInstance().get(Calendar.YEAR) - 1949;
        assertEquals(String.valueOf(age), SaveData.getSettingNote(form.getContext(), "userYear", PHONE));
        assertEquals(1, logged("AccountAction", PASSED));
    }

    @Test
    public void onlineCheckWithoutNetworkToastsMismatch() throws Exception {
        // smrz turns on the online check; with no network it fails on a worker thread, which posts
        // the mismatch toast that waitFor polls for.
        meta("smrz", "true");
        open();
        submit("张三", GOOD_ID);
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("身份证号码与姓名不匹配", ShadowToast.getTextOfLatestToast());
        assertEquals(0, logged("AccountAction", PASSED));
        assertNull(SaveData.getSettingNote(form.getContext(), "userYear", PHONE));
    }

    @Test
    public void backCancelsAndCloses() {
        open();
        form.findViewById(R.id.dt_auth_back_btn).performClick();
        assertFalse(form.isShowing());
        assertEquals(1, logged("AccountAction", "account " + PHONE + " cancelled the real-name check"));
    }
}
