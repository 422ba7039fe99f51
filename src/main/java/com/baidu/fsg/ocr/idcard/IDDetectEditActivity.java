/*
 * Shows the fields read from an ID card scan so the user can check and correct them, then hands
 * the scan and the edited values to IDCardDetectController. The scan JSON arrives in the launch
 * intent and is parsed into scanResponse. It is copied into the name and address fields, four
 * ID-number boxes and two validity-date labels, and the front and back areas are shown according
 * to sideWanted. validateInput runs on start, on taps outside a focused field and before any
 * result is built; its outcome drives the error tips and whether the confirm button is enabled. On
 * confirm the result is either returned at once or sent as an IDCardDetectEditBean request, whose
 * reply or failure reaches handleResponse or handleFailure.
 */
package com.baidu.fsg.ocr.idcard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.fsg.base.activity.BeanActivity;
import com.baidu.fsg.base.restnet.beans.BeanManager;
import com.baidu.fsg.base.statistics.RimStatisticsUtil;
import com.baidu.fsg.base.utils.CalendarUtil;
import com.baidu.fsg.base.utils.ImageBase64Utils;
import com.baidu.fsg.base.utils.JsonUtils;
import com.baidu.fsg.base.utils.RimGlobalUtils;
import com.baidu.fsg.base.widget.BdActionBar;
import com.baidu.fsg.base.widget.SafeKeyBoardEditText;
import com.baidu.fsg.base.widget.SafeScrollView;
import com.baidu.fsg.base.widget.textfilter.IDCardEditTextPasteFilter;
import com.baidu.fsg.base.widget.textfilter.NumberEditTextPasteFilter;
import com.baidu.fsg.ocr.camera.util.ImageUtils;
import com.baidu.fsg.ocr.dialog.RimDatePickerDialog;
import com.baidu.fsg.ocr.idcard.beans.IDCardDetectBeanFactory;
import com.baidu.fsg.ocr.idcard.beans.IDCardDetectEditBean;
import com.baidu.fsg.ocr.idcard.datamodel.IDCardDetectResponse;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 验证信息页面
 */
public class IDDetectEditActivity extends BeanActivity implements OnClickListener {

    /** 返回结果KEY */
    public static final String SCAN_RESULT = "scan_result";
    /** 是否需要云端校验KEY */
    public static final String NEED_SERVER_VALIDATE = "need_server_validate";
    /** 卡片面KEY */
    public static final String SIDE_WANTED = "side_wanted";
    
    /** yyyy.MM.dd日期 */
    public static final String YYYY_MM_DD_SHOW = "yyyy.MM.dd";
    /**
     * Compact date form used by scan results and by the edit JSON, e.g. 20150301; YYYY_MM_DD_SHOW
     * is the dotted form shown on screen, e.g. 2015.03.01.
     */
    public static final String YYYYMMDD_SCAN = "yyyyMMdd";
    
    /**
     * 启动方式
     * @param context
     * @param scanResult
     * @param needServerValidate
     * @param sideWanted
     * @param spParams
     */
    public static void startIDCardEDIT(Context context, String scanResult, int needServerValidate, int sideWanted, String spParams) {
        // Nothing is started when there is no context or no scan JSON, so the screen never opens
        // without data to edit.
        if (context != null && !TextUtils.isEmpty(scanResult)) {
            Intent intent = new Intent(context, IDDetectEditActivity.class);
            intent.putExtra(SCAN_RESULT, scanResult);
            intent.putExtra(NEED_SERVER_VALIDATE, needServerValidate);
            intent.putExtra(SIDE_WANTED, sideWanted);
            intent.putExtra("spParams", spParams);
            // A context that is not an Activity has no task to join, so Android needs
            // FLAG_ACTIVITY_NEW_TASK to start an activity from it.
            if (context instanceof Activity) {
                context.startActivity(intent);
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
    }
    
    /**
     * Quality passed along when the front image is Base64-encoded for the server check.
     */
    public static final int IMAGE_QUALITY = 90;
    
    /**
     * Flags set on the date picker before it opens, telling which of the two labels was tapped.
     */
    public static final int VALIDATE_FROM = 1;
    public static final int VALIDATE_TO = 2;
    
    SafeScrollView scrollView;
    View frontArea;
    View backArea;
    
    EditText nameEdit;
    /**
     * Four boxes holding the ID number in pieces of 6, 4, 4 and 4 characters; every reader joins
     * their trimmed, non-empty texts in array order.
     */
    SafeKeyBoardEditText idEdits[];
    EditText addressEdit;
    
    TextView validateFromText;
    TextView validateToText;
    TextView expireNoneText;
    
    Button confirmButton;
    
    // tips
    TextView nameTips;
    TextView idTips;
    TextView addressTips;
    TextView expireTips;
    
    RimDatePickerDialog datePicker;
    
    /**
     * Stays null when the intent had no scan JSON or it failed to parse, and every reader checks
     * for that; getScanJsonWithoutImages briefly clears its image fields.
     */
    private IDCardDetectResponse scanResponse = null;
    
    /**
     * A value of 1 asks for a server check of the edits on confirm; any other value returns the
     * result locally.
     */
    private int needServerValidate = 0;
    /**
     * 0 shows both card sides, 1 only the front and 2 only the back; other values keep the
     * visibility set in the layout.
     */
    private int sideWanted = 0;
    private ViewGroup rootView;
    private String spParams;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rim_iddetect_edit);
        initActionBar();
        
        // 打开页面时隐藏输入法
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        initViews();
        
        // readIntent must come after initViews, because it fills and validates the views that
        // initViews looks up.
        readIntent(getIntent());
        
        // Each box gets the safe keyboard bound to rootView and scrollView from initViews; the
        // last box also gets the X key and the ID-card paste filter, the others the number paste
        // filter.
        for (int i = 0; i < idEdits.length; i++) {
            idEdits[i].setUseSafeKeyBoard(true);
            idEdits[i].initSafeKeyBoardParams(rootView, scrollView, idEdits[i], false);
            idEdits[i].setSelectAllOnFocus(true);
            if (i == idEdits.length - 1) {
                idEdits[i].setUseKeyX(true);
                idEdits[i].addEditTextPasteFilter(new IDCardEditTextPasteFilter());
            } else {
                idEdits[i].addEditTextPasteFilter(new NumberEditTextPasteFilter());
            }
            
        }
    }
    
    
    @Override
    public void handleFailure(int apiId, int errno, String errmsg) {
        // Dialog 242 is the progress dialog shown when the check request is sent, and it is
        // dismissed on any failure; the statistics event is closed with the error number only for
        // the edit-check bean.
        RimGlobalUtils.safeDismissDialog(this, 242);
        super.handleFailure(apiId, errno, errmsg);
        if (IDCardDetectBeanFactory.BEAN_ID_DETECT_EDIT == apiId) {
            RimStatisticsUtil.onEventEnd("@ocrIdcardEditCmp", errno);
        }
    }

    @Override
    public void handleResponse(int apiId, Object resObj, String originResult, String originSign) {
        RimGlobalUtils.safeDismissDialog(this, 242);
        if (IDCardDetectBeanFactory.BEAN_ID_DETECT_EDIT == apiId) {
            RimStatisticsUtil.onEventEnd("@ocrIdcardEditCmp", 0);
            // The result is rebuilt from the current screen. The server reply is attached as
            // "compare" only if it parses as JSON; a reply that fails to parse is dropped and the
            // rest is still returned.
            JSONObject result = buildResultJson();
            
            if (!TextUtils.isEmpty(originResult)) {
                JSONObject res = null;
                try {
                    res = new JSONObject(originResult);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (null != result && res != null) {
                    try {
                        result.put("compare", res);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            // "sign" carries the raw signature when one came back, and "result" carries the JSON
            // as a string; code 0 reports success to the controller even without a "compare" part.
            HashMap<String, Object> finalResult = new HashMap<String, Object>();
            if (!TextUtils.isEmpty(originSign)) {
                finalResult.put("sign", originSign);
            }
            if (null != result) {
                finalResult.put("result", result.toString());
            }
            IDCardDetectController.getInstance().callBackFinalResult(0, finalResult);
            finish();
            // Zero animation resources close the screen with no transition.
            overridePendingTransition(0, 0);
        }
    }
    
    @Override
    public void onClick(View v) {
        if (v == confirmButton) {
            // A failed check does nothing further; validateInput has already shown the tips and
            // disabled the button.
            if (validateInput()) {
                // The modification statistics are sent before the result path is chosen, so both
                // paths report them.
                reportModified();
                int frontVisibility = frontArea.getVisibility();
                int backVisibility = backArea.getVisibility();
                // For example, sideWanted 2 hides the front and shows the back, so isOnlyBack is
                // true and even needServerValidate 1 returns the result locally.
                boolean isOnlyBack = frontVisibility != View.VISIBLE && backVisibility == View.VISIBLE;
                boolean requestValidate = false;
                if (1 == needServerValidate && !isOnlyBack) {
                    // 需要云端验证且不是单反面模式，发送验证请求
                    requestValidate = true;
                }
                if (requestValidate) {
                    // The bean is tagged with this activity's toString(), the same tag onDestroy
                    // uses to remove this screen's beans.
                    IDCardDetectEditBean idCardDetectBean = 
                            (IDCardDetectEditBean) IDCardDetectBeanFactory
                            .getInstance()
                            .getBean(this, IDCardDetectBeanFactory.BEAN_ID_DETECT_EDIT, this.toString());
                    // OCR content goes without image fields, while the front image is loaded from
                    // its stored path and sent separately as Base64 at IMAGE_QUALITY; with no
                    // frontInfo or no image, no image is set.
                    idCardDetectBean.setOcrContent(getScanJsonWithoutImages());
                    idCardDetectBean.setEditContent(getEditJson());
                    
                    if (null != scanResponse && null != scanResponse.frontInfo && !TextUtils.isEmpty(scanResponse.frontInfo.image)) {
                        idCardDetectBean.setFrontImage(ImageBase64Utils.getImageBase64(ImageUtils.getBPfromsdcard(scanResponse.frontInfo.image), IMAGE_QUALITY));
                    }
                    idCardDetectBean.setSpParameter(spParams);
                    idCardDetectBean.setResponseCallback(this);
                    //发送校验请求
                    idCardDetectBean.execBean();
                    // The progress dialog stays up until handleResponse or handleFailure dismisses
                    // it.
                    RimGlobalUtils.safeShowDialog(this, 242);
                    RimStatisticsUtil.onEventStart("@ocrIdcardEditCmp");
                } else {
                    // 不需要云端验证，直接返回最终结果
                    HashMap<String, Object> finalResult = new HashMap<String, Object>();
                    JSONObject resultJson = buildResultJson();
                    if (null != resultJson) {
                        finalResult.put("result", resultJson.toString());
                    }
                    IDCardDetectController.getInstance().callBackFinalResult(0, finalResult);
                    finish();
                    overridePendingTransition(0, 0);
                }
            }
        } else if (v == validateFromText) {
            // The picker is preset with the label's current date, which parseDate reads in dotted
            // or compact form; text that parses in neither form presets null.
            datePicker.setFlag(VALIDATE_FROM);
            String showingDate = readText(validateFromText);
            datePicker.setDate(parseDate(showingDate));
            datePicker.show();
        } else if (v == validateToText) {
            datePicker.setFlag(VALIDATE_TO);
            String showingDate = readText(validateToText);
            datePicker.setDate(parseDate(showingDate));
            datePicker.show();
        } else if (v == expireNoneText) {
            // validateInput and reportModified both treat this exact text as the no-expiry value;
            // validateInput runs at once so the confirm button reflects it.
            validateToText.setText("长期有效");
            validateInput();
        }
    }

    /**
     * 上报用户是否修改过某栏
     */
    private void reportModified() {
        // 上报修改情况
        int name = 0;
        int id = 0;
        int address = 0;
        int signDate = 0;
        int validate = 0;
        
        int frontVisibility = frontArea.getVisibility();
        
        int backVisibility = backArea.getVisibility();
        if (frontVisibility == View.VISIBLE) {
            String newName = readText(nameEdit);
            if (scanResponse != null 
                    && scanResponse.frontInfo != null
                    && !TextUtils.isEmpty(newName) && !newName.equals(scanResponse.frontInfo.name)) {
                name = 1;
            }
            String newIdNo = "";
            // The trimmed pieces are joined before comparing, so scan 123456... and boxes holding
            // the same characters give no change.
            for (SafeKeyBoardEditText ide : idEdits) {
                String s = readText(ide);
                if (!TextUtils.isEmpty(s)) {
                    newIdNo += s;
                }
            }
            if (scanResponse != null 
                    && scanResponse.frontInfo != null
                    && !TextUtils.isEmpty(newIdNo) && !newIdNo.equals(scanResponse.frontInfo.id_card)) {
                id = 1;
            }
            String newAddr = readText(addressEdit); 
            if (scanResponse != null 
                    && scanResponse.frontInfo != null
                    && !TextUtils.isEmpty(newAddr) && !newAddr.equals(scanResponse.frontInfo.address)) {
                address = 1;
            }
        }
        if (backVisibility == View.VISIBLE) {
            // Dots are removed before comparing, so a shown 2015.03.01 matches a scanned 20150301;
            // the text 长期有效 has no dots and is compared as it stands.
            String from = readText(validateFromText);
            if (scanResponse != null 
                    && scanResponse.backInfo != null
                    && !TextUtils.isEmpty(from) && !from.replace(".", "").equals(scanResponse.backInfo.signdate)) {
                signDate = 1;
            }
            String to = readText(validateToText);
            if (scanResponse != null 
                    && scanResponse.backInfo != null
                    && !TextUtils.isEmpty(to) && !to.replace(".", "").equals(scanResponse.backInfo.expdate)) {
                validate = 1;
            }
        }
        // The order is fixed: server-check flag, then name, ID, address, start date and end date
        // flags, each as a string; triggerSending then asks for queued events to go out.
        ArrayList<String> values = new ArrayList<String>();
        values.add(needServerValidate + "");
        values.add(name+"");
        values.add(id+"");
        values.add(address+"");
        values.add(signDate+"");
        values.add(validate+"");
        RimStatisticsUtil.onEventWithValues("ocrIdcardEditModified", values);
        RimStatisticsUtil.getInstance().triggerSending();
    }


    /**
     * 扫描结果，丢弃图片字段，用于上传底库对比使用
     * @return
     */
    private JSONObject getScanJsonWithoutImages() {
        // The image fields on the shared scanResponse are cleared only for serialization and
        // restored right after, so getScanJson still sees them later. The method returns null when
        // there is no scan or the serialized text is not valid JSON.
        JSONObject scanJson = null;
        if (scanResponse != null ) {
            String frontImg = null;
            String backImg = null;
            if (scanResponse.frontInfo != null) {
                frontImg = scanResponse.frontInfo.image;
                scanResponse.frontInfo.image = null;
            }
            if (scanResponse.backInfo != null) {
                backImg = scanResponse.backInfo.image;
                scanResponse.backInfo.image = null;
            }
            String scanJsonStr = JsonUtils.toJson(scanResponse);
            if (scanResponse.frontInfo != null) {
                scanResponse.frontInfo.image = frontImg;
            }
            if (scanResponse.backInfo != null) {
                scanResponse.backInfo.image = backImg;
            }
            try {
                scanJson = new JSONObject(scanJsonStr);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return scanJson;
    }
    
    private JSONObject getScanJson() {
        JSONObject scanJson = null;
        if (scanResponse != null ) {
            // Unlike getScanJsonWithoutImages, this keeps the image fields in the output.
            String scanJsonStr = JsonUtils.toJson(scanResponse);
            try {
                scanJson = new JSONObject(scanJsonStr);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return scanJson;
    }
    
    /**
     * 构建返回结果JSON
     * @return
     */
    private JSONObject buildResultJson() {
        // The returned object is never null; "scan" is absent when there is no scan, and "edit" is
        // absent when the input fails validation, since putOpt skips a null value.
        JSONObject result = new JSONObject();
        JSONObject scanJson = getScanJson();
        if (null != scanJson) {
            try {
                result.put("scan", scanJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        JSONObject editJson = getEditJson();
        if (null != editJson) {
            try {
                result.putOpt("edit", editJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }


    private JSONObject getEditJson() {
        // Returns null on failed validation, and the check also refreshes the tips and the confirm
        // button. Fields are read from their views even when their area is hidden.
        if (!validateInput()) {
            return null;
        }
        JSONObject json = new JSONObject();
        String name = readText(nameEdit);
        String address = readText(addressEdit);
        String signdate = readText(validateFromText);
        String expdate = readText(validateToText);
        // YYYY.MM.DD --> yyyyMMdd
        SimpleDateFormat sdfFrom = new SimpleDateFormat(YYYY_MM_DD_SHOW);
        SimpleDateFormat sdfTo = new SimpleDateFormat(YYYYMMDD_SCAN);
        if (!TextUtils.isEmpty(signdate)) {
            try {
                Date date = sdfFrom.parse(signdate);
                if (date != null) {
                    signdate = sdfTo.format(date);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        if (!TextUtils.isEmpty(expdate)) {
            try {
                Date date = sdfFrom.parse(expdate);
                if (date != null) {
                    expdate = sdfTo.format(date);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        
        String idNo = "";
        for (SafeKeyBoardEditText ide : idEdits) {
            String s = readText(ide);
            if (!TextUtils.isEmpty(s)) {
                idNo += s;
            }
        }
        
        SimpleDateFormat sdf = new SimpleDateFormat(YYYY_MM_DD_SHOW);
        SimpleDateFormat sdfScan = new SimpleDateFormat(YYYYMMDD_SCAN);
        // yyyy.MM.dd --> yyyyMMdd
        if (!TextUtils.isEmpty(signdate)) {
            try {
                Date date = sdf.parse(signdate);
                if (date != null) {
                    signdate = sdfScan.format(date);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        if (!TextUtils.isEmpty(expdate)) {
            try {
                Date date = sdf.parse(expdate);
                if (date != null) {
                    expdate = sdfScan.format(date);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // Keys use the scan's field names, so consumers can compare "scan" and "edit" field by
        // field.
        try {
            json.put("name", name);
            json.put("address", address);
            json.put("id_card", idNo);
            json.put("signdate", signdate);
            json.put("expdate", expdate);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }


    /**
     * 向界面填值
     */
    private void fillViews() {
        // 根据正反面模式显示对应布局
        switch (sideWanted) {
        // The chosen visibility matters later: validateInput, reportModified and onClick all
        // decide by whether each area is VISIBLE.
        case 0: // 正反面模式
            frontArea.setVisibility(View.VISIBLE);
            backArea.setVisibility(View.VISIBLE);
            break;
        case 1: // 单正面模式
            frontArea.setVisibility(View.VISIBLE);
            backArea.setVisibility(View.GONE);
            break;
        case 2: // 单反面模式
            frontArea.setVisibility(View.GONE);
            backArea.setVisibility(View.VISIBLE);
            break;
        default:
            break;
        }
        if (scanResponse != null) {
            // 显示正面信息
            if (scanResponse.frontInfo != null) {
                IDCardDetectResponse.FrontInfo info = scanResponse.frontInfo;
                if (!TextUtils.isEmpty(info.name)) {
                    // Name and address are trimmed before display; empty values leave the fields
                    // as the layout has them.
                    nameEdit.setText(info.name.trim());
                }
                if (!TextUtils.isEmpty(info.address)) {
                    addressEdit.setText(info.address.trim());
                }
                // 显示号码
                // 6,4,4,4
                String[] splits = new String[4];
                // The trimmed number is cut into 6, 4, 4 and 4 characters, and a piece is filled
                // only if enough characters remain. For example, a 15-character number fills the
                // first three boxes, leaves the fourth empty and drops its last character;
                // characters past the 18th are never shown.
                int offset = 0;
                int[] lens = {6, 4, 4, 4};
                if (!TextUtils.isEmpty(info.id_card)) {
                    String idCard = info.id_card.trim();
                    for (int i = 0; i < lens.length; i++) {
                        int len = lens[i];
                        if (idCard.length() >= offset + len) {
                            splits[i] = idCard.substring(offset, offset + len);
                            offset += len;
                        }
                    }
                    for (int i = 0; i < idEdits.length; i++) {
                        if (!TextUtils.isEmpty(splits[i])) {
                            idEdits[i].setText(splits[i]);
                        }
                    }
                }
            }
            // 显示反面信息
            if (scanResponse.backInfo != null) {
                IDCardDetectResponse.BackInfo info = scanResponse.backInfo;
                // Each date is parsed in either form and shown through CalendarUtil with a dot
                // separator; text that parses in neither form is shown unchanged.
                Calendar calendar = Calendar.getInstance();
                if (!TextUtils.isEmpty(info.signdate)) {
                    Date parsedDate = parseDate(info.signdate);
                    String date = info.signdate;
                    if (parsedDate != null) {
                        calendar.setTime(parsedDate);
                        date = CalendarUtil.getYYYYMMDD(calendar, ".");
                    }
                    validateFromText.setText(date);
                }
                if (!TextUtils.isEmpty(info.expdate)) {
                    Date parsedDate = parseDate(info.expdate);
                    String date = info.expdate;
                    if (parsedDate != null) {
                        calendar.setTime(parsedDate);
                        date = CalendarUtil.getYYYYMMDD(calendar, ".");
                    }
                    validateToText.setText(date);
                }
            }
        }
    }

    /**
     * 读取入参信息
     * @param intent
     */
    private void readIntent(Intent intent) {
        // With a null intent the defaults of 0 and null remain. fillViews and validateInput still
        // run, so the confirm button matches the filled fields from the start.
        if (intent != null) {
            String scanResultData = intent.getStringExtra(SCAN_RESULT);
            if (!TextUtils.isEmpty(scanResultData)) {
                try {
                    // When parsing fails, scanResponse stays null and the fields keep their layout
                    // contents.
                    scanResponse = JsonUtils.fromJson(scanResultData, IDCardDetectResponse.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            needServerValidate = intent.getIntExtra(NEED_SERVER_VALIDATE, 0);
            sideWanted = intent.getIntExtra(SIDE_WANTED, 0);
            spParams = intent.getStringExtra("spParams");
        }
        fillViews();
        validateInput();
    }
    
    /**
     * 输入框检测
     * @return 是否检测通过
     */
    final boolean validateInput() {
        // Only visible areas are checked and the result starts true, so with both areas hidden the
        // button is enabled.
        boolean result = true;
        if (frontArea.getVisibility() == View.VISIBLE) {
            // 姓名
            String name = readText(nameEdit);
            String nameError = null;
            // A name passes with two or more characters after trimming; empty and too-short names
            // get different messages.
            if (TextUtils.isEmpty(name)) {
                nameError = getResources().getString(R.string.rim_idcard_edit_error_tip_name_empty);
            } else if (name.length() < 2) {
                nameError = getResources().getString(R.string.rim_idcard_edit_error_tip_name_invalid);
            }
            if (!TextUtils.isEmpty(nameError)) {
                nameTips.setVisibility(View.VISIBLE);
                nameTips.setText(nameError);
                result = false;
            } else {
                nameTips.setVisibility(View.GONE);
            }
            // 身份证号
            String idError = null;
            String totalId = "";
            for (SafeKeyBoardEditText ide : idEdits) {
                String s = readText(ide);
                if (!TextUtils.isEmpty(s)) {
                    totalId += s;
                }
            }
            // The joined number needs at least 18 characters, so pieces of 6, 4, 4 and 3 fail with
            // the invalid message.
            if (TextUtils.isEmpty(totalId)) { 
                // 无
                idError = getResources().getString(R.string.rim_idcard_edit_error_tip_id_empty);
            } else if (totalId.length() < 18) {
                // 小于18位，号码不合法
                idError = getResources().getString(R.string.rim_idcard_edit_error_tip_id_invalid);
            }
            if (!TextUtils.isEmpty(idError)) {
                idTips.setVisibility(View.VISIBLE);
                idTips.setText(idError);
                result = false;
            } else {
                idTips.setVisibility(View.GONE);
            }
            // 地址
            String address = readText(addressEdit);
            // The address tip is only shown or hidden; its text comes from the layout.
            if (TextUtils.isEmpty(address)) {
                addressTips.setVisibility(View.VISIBLE);
                result = false;
            } else {
                addressTips.setVisibility(View.GONE);
            }
        }
        if (backArea.getVisibility() == View.VISIBLE) {
            // 起止日期
            boolean fromResult = true;
            String from = readText(validateFromText);
            Date dateFrom = parseDate(from);
            if (null == dateFrom) {
                fromResult = false;
                result = false;
            }
            if (fromResult) {
                expireTips.setVisibility(View.GONE);
            } else {
                expireTips.setVisibility(View.VISIBLE);
            }
            // 终止日期
            boolean expResult = true;
            String to = readText(validateToText);
            Date dateTo = parseDate(to);
            // The end date must parse and be strictly later than the start date, so equal dates
            // fail; the exact text 长期有效 passes this check on its own.
            if (!(null != dateTo && null != dateFrom && dateTo.compareTo(dateFrom) > 0)) {
                if (!"长期有效".equals(to)) {
                    expResult = false;
                    result = false;
                }
            }
            if (expResult && fromResult) {
                expireTips.setVisibility(View.GONE);
            } else {
                expireTips.setVisibility(View.VISIBLE);
            }
        }
        // The confirm button is enabled exactly when every visible field passes.
        confirmButton.setEnabled(result);
        return result;
    }

    /**
     * The dotted form is tried first, then the compact one, so both 2015.03.01 and 20150301 parse;
     * null or empty text, or text matching neither form, gives null.
     */
    private Date parseDate(String source) {
        Date result = null;
        if (!TextUtils.isEmpty(source)) {
            SimpleDateFormat sdfTo = new SimpleDateFormat(YYYY_MM_DD_SHOW);
            try {
                result = sdfTo.parse(source);
                if (null != result) {
                    return result;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
            SimpleDateFormat sdfScan = new SimpleDateFormat(YYYYMMDD_SCAN);
            try {
                result = sdfScan.parse(source);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return result;
    }
    
    /**
     * Returns null when the view or its text is null, else the trimmed text; callers test it with
     * TextUtils.isEmpty.
     */
    private String readText(TextView text) {
        if (null == text || null == text.getText()) {
            return null;
        }
        return text.getText().toString().trim();
    }
    
    void initViews() {
        scrollView = findViewById(R.id.safeScrollView);
        rootView = findViewById(R.id.root_view);
        
        // The scroll view is set to always show the soft keyboard; the safe keyboard setup in
        // onCreate is bound to it.
        scrollView.setAlwaysShowSoftKeyBoard(true);
        
        frontArea = findViewById(R.id.idcard_edit_front_area);
        backArea = findViewById(R.id.idcard_edit_back_area);
        
        
        // The picker is created once here and reused for both dates; its confirm listener receives
        // this activity, and onDestroy drops the reference.
        datePicker = new RimDatePickerDialog(this);
        datePicker.setNegativeBtnVisibility(true);
        datePicker.setmPositiveListener(new DatePickDoneListener(this));
         
        // Array order sets the order in which the ID pieces are joined and filled.
        idEdits = new SafeKeyBoardEditText[4];
        idEdits[0] = findViewById(R.id.editId1);
        idEdits[1] = findViewById(R.id.editId2);
        idEdits[2] = findViewById(R.id.editId3);
        idEdits[3] = findViewById(R.id.editId4);
        nameEdit = findViewById(R.id.editName);
        addressEdit = findViewById(R.id.editAddr);
        validateFromText = findViewById(R.id.textValidateFrom);
        validateToText = findViewById(R.id.textValidateTo);
        expireNoneText = findViewById(R.id.textExpireNone);
        // Taps on both date labels, the no-expiry text and the confirm button all go to onClick.
        validateFromText.setOnClickListener(this);
        validateToText.setOnClickListener(this);
        expireNoneText.setOnClickListener(this);
        
        confirmButton = findViewById(R.id.btnConfirm);
        confirmButton.setOnClickListener(this);
        nameTips = findViewById(R.id.textNameTips);
        idTips = findViewById(R.id.textIdTips);
        addressTips = findViewById(R.id.textAddrTips);
        expireTips = findViewById(R.id.textExpireTips);
    }
    
    /**
     * 初始化ActionBar
     */
    private void initActionBar() {
        BdActionBar actionBar = findViewById(R.id.bd_actionbar);
        actionBar.setTitle(R.string.rim_ocr_iddetect_edit_title);
        // The action bar's left zone is handled by EditBackClickListener, which is given this
        // activity.
        actionBar.setLeftZoneOnClickListener(new EditBackClickListener(this));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On a touch down outside the focused text field's visible area, input is revalidated and
        // the keyboard closed. The safe keyboard closes through its own dismiss after the cursor
        // moves to the end; a system keyboard closes through InputMethodManager. The event is
        // always passed on.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            if (view instanceof EditText) {
                Rect r = new Rect();
                view.getGlobalVisibleRect(r);
                if (!r.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                    // 不在当前view,检测并关闭输入法
                    validateInput();
                    if (view instanceof SafeKeyBoardEditText) {
                        SafeKeyBoardEditText sEdit = (SafeKeyBoardEditText) view;
                        sEdit.setSelection(sEdit.getText().length());
                        sEdit.dismissKeyBorad();
                    } else {
                        InputMethodManager imm = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
                        imm.hideSoftInputFromWindow(view
                                .getWindowToken(), 0);
                    }
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        datePicker = null;
        // This removes every bean registered under this activity's toString() tag, matching the
        // tag used when the edit bean was created.
        BeanManager.getInstance().removeAllBeans(toString());
    }
    
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The cancel result, code 1 with message 用户取消, is reported after the normal back handling.
        callBackWithMessage(1, "用户取消");
    }
    
    /**
     * Cancel and other non-success results go through callBackResult with a "retMsg" entry, unlike
     * the success paths, which use callBackFinalResult.
     */
    private void callBackWithMessage(int resultCode, String message) {
        HashMap<String, Object> finalResult = new HashMap<String, Object>();
        finalResult.put("retMsg", message);
        IDCardDetectController.getInstance().callBackResult(this, resultCode, finalResult);
    }

}
