/*
 * Opens the edit page the way the controller does after a successful scan. It checks the prefilled
 * fields, the check on each field, the optional server comparison and the codes the caller gets.
 */
package com.baidu.fsg.ocr.idcard;

import android.view.View;

import org.json.JSONObject;
import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.*;

public class IDDetectEditActivityTest extends OcrTestSupport {
    /**
     * Dates arrive as yyyyMMdd, and the page shows them with dots, so 20150301 becomes 2015.03.01.
     */
    private static final String SCAN = "{\"frontInfo\":{\"name\":\"张三\",\"id_card\":\"110101199001011234\",\"address\":\"北京市东城区\"},"
            + "\"backInfo\":{\"signdate\":\"20150301\",\"expdate\":\"20350301\"}}";

    /** The edit page as the controller opens it after a scan. */
    private IDDetectEditActivity open(int side, int needServerValidate) {
        // detect must run first, because callBackResult reads side and need_server_validate from
        // the params that startIDCardDetect stored. The scan intent that detect returns is not
        // used.
        detect("side", side, "need_server_validate", needServerValidate);
        HashMap<String, Object> scan = new HashMap<String, Object>();
        scan.put("result", SCAN);
        // Code 0 goes to the edit page instead of the caller, so the next started intent is the
        // edit page.
        IDCardDetectController.getInstance().callBackResult(app, 0, scan);
        return start(IDDetectEditActivity.class, nextStarted());
    }

    private static JSONObject result(Object[] answer) throws Exception {
        // answer[1] is the result map, and its "result" entry is a JSON string.
        return new JSONObject((String) ((Map<?, ?>) answer[1]).get("result"));
    }

    @Test
    public void filledFromTheScanAndCheckedByTheServer() throws Exception {
        IDDetectEditActivity page = open(0, 1);
        assertEquals("张三", page.nameEdit.getText().toString());
        // The 18-character number is shown across four edits of 6, 4, 4 and 4 characters.
        String[] parts = {"110101", "1990", "0101", "1234"};
        for (int i = 0; i < parts.length; i++) {
            assertEquals(parts[i], page.idEdits[i].getText().toString());
        }
        assertEquals("2015.03.01", page.validateFromText.getText().toString());
        page.confirmButton.performClick();
        // With validation on, confirm waits for the server's answer on a real thread. The compare
        // object then holds is_match "1" and score 100.
        waitFor(() -> !answers.isEmpty());
        JSONObject compare = result(answers.get(0)).getJSONObject("compare");
        assertEquals("1", compare.getString("is_match"));
        assertEquals(100, compare.getInt("score"));
    }

    @Test
    public void eachInvalidFieldShowsItsTipAndDisablesConfirm() throws Exception {
        IDDetectEditActivity page = open(0, 0);
        // A one-character name fails.
        page.nameEdit.setText("张");
        assertFalse(page.validateInput());
        assertEquals(View.VISIBLE, page.nameTips.getVisibility());
        page.nameEdit.setText("张三");
        // Three characters in the last ID edit fail.
        page.idEdits[3].setText("123");
        assertFalse(page.validateInput());
        assertEquals(View.VISIBLE, page.idTips.getVisibility());
        page.idEdits[3].setText("1234");
        page.addressEdit.setText("");
        assertFalse(page.validateInput());
        assertEquals(View.VISIBLE, page.addressTips.getVisibility());
        page.addressEdit.setText("北京市东城区");
        // pickDate checks the input again. An end date of 2010.01.01 shows the expiry tip and
        // disables confirm.
        pickDate(page, page.validateToText, "2010.01.01");
        assertEquals(View.VISIBLE, page.expireTips.getVisibility());
        assertFalse(page.confirmButton.isEnabled());

        // The long-term option replaces the end date with its text, hides the tip and enables
        // confirm again.
        page.expireNoneText.performClick();
        assertEquals("长期有效", page.validateToText.getText().toString());
        assertTrue(page.confirmButton.isEnabled());
        page.confirmButton.performClick();
        // Validation is off, so the answer arrives at once, and expdate carries the long-term text
        // instead of a date.
        assertEquals("长期有效", result(answers.get(0)).getJSONObject("edit").getString("expdate"));
    }

    @Test
    public void backOnlyScanSkipsTheServerCheck() throws Exception {
        // Side 2 scans only the back, so even with validation 1 no compare is done, and code 0
        // arrives at once.
        IDDetectEditActivity page = open(2, 1);
        page.confirmButton.performClick();
        assertEquals(0, answers.get(0)[0]);
        assertFalse(result(answers.get(0)).has("compare"));
    }

    @Test
    public void backAnswersCancel() {
        // Pressing back on the edit page answers code 1.
        open(0, 0).onBackPressed();
        assertEquals(1, answers.get(0)[0]);
    }
}
