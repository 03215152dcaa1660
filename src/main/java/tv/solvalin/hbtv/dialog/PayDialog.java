/*
 * Ticket purchase dialog built on the base alert with the dialog_pay layout, which adds two
 * currency radio buttons. The constructor uses the ticket prices to decide which currencies to
 * offer and checks one of them. payTickets reads the checked radio to choose the pay type and
 * posts the purchase through the shared Volley queue. The caller's listeners receive the JSON
 * answer or the error directly.
 */
package tv.solvalin.hbtv.dialog;

import android.content.Context;
import android.view.View;
import android.widget.RadioButton;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import tv.solvalin.hbtv.Constants;
import tv.solvalin.hbtv.R;
import tv.solvalin.hbtv.SolvaLinApplication;
import tv.solvalin.hbtv.model.MainVideoInfo;
import tv.solvalin.hbtv.model.TickInf;
import tv.solvalin.hbtv.utiltools.DeviceInfo;
import tv.solvalin.hbtv.utiltools.PubUiUtils;
import tv.solvalin.hbtv.utiltools.SolvaLinLog;

/**
 * 付费直播间的门票弹窗：每种货币一个单选（小草vfc、骨头vcy），价格为0的不显示；
 * payTickets按选中的货币购买门票。
 */
public class PayDialog extends HBAlarmDialog {

    private static final String TAG = PayDialog.class.getSimpleName();
    private Context mContext;
    private RadioButton mGlassRadio;
    private RadioButton mBoneRadio;

    public PayDialog(Context context, MainVideoInfo inf, TickInf tick) {
        // The layout must also contain the base alert's five views, since the base constructor
        // looks them up.
        super(context, R.layout.dialog_pay);
        mContext = context;
        // Looked up after the base constructor has set the content view, so findViewById can find
        // them.
        mGlassRadio = (RadioButton) findViewById(R.id.pay_radio_vfc);
        mBoneRadio = (RadioButton) findViewById(R.id.pay_radio_vcy);
        setTitle(R.string.pay_ticket_title);
        // inf may be null, giving an empty room name; tick is dereferenced below and must not be
        // null.
        setContent(context.getString(R.string.pay_ticket_content, inf != null ? inf.room : ""));
        setRightBtnStr(context.getString(R.string.pay_buy));
        mGlassRadio.setText(context.getString(R.string.game_f_glass, "" + tick.mGlassMoney));
        mBoneRadio.setText(context.getString(R.string.item_hupo_g, "" + tick.mBoneMoney));
        // Example: glass 0 and bone 5 show only bone, checked; glass 10 and bone 0 show only
        // glass; both 0 leave glass shown and checked, with bone hidden.
        if (tick.mGlassMoney <= 0 && tick.mBoneMoney > 0) {
            mGlassRadio.setVisibility(View.GONE);
            mBoneRadio.setChecked(true);
        } else {
            if (tick.mBoneMoney <= 0) {
                mBoneRadio.setVisibility(View.GONE);
            }
            mGlassRadio.setChecked(true);
        }
    }

    /**
     * 小草（vfc）的单选，选中时用小草支付
     */
    public RadioButton getClassRadioButton() {
        return mGlassRadio;
    }

    /**
     * POST PAY_TICKETS + ticketId，表单字段pay_type为选中的货币，应答为JSON对象
     */
    public void payTickets(MainVideoInfo inf, String ticketId, Response.Listener<JSONObject> listener,
                           Response.ErrorListener errorListener) {
        // Any state other than the glass radio being checked counts as bone, so the hidden-glass
        // case pays with vcy.
        final String payType = mGlassRadio.isChecked() ? "vfc" : "vcy";
        SolvaLinLog.e(TAG, "购买门票 room_id:" + (inf != null ? inf.room_id : null) + " ticket:" + ticketId + " pay_type:" + payType);
        // A null JSON body is passed here because getBody below supplies the form instead.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, Constants.PAY_TICKETS + ticketId,
                null, listener, errorListener) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                // The authorization is read fresh each time Volley asks for the headers.
                headers.put("Authorization", DeviceInfo.getUserAuthorization(mContext));
                return headers;
            }

            @Override
            public String getBodyContentType() {
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }

            @Override
            public byte[] getBody() {
                return ("pay_type=" + payType).getBytes();
            }
        };
        // Uses the app's shared retry settings instead of Volley's default.
        request.setRetryPolicy(PubUiUtils.getSolvalinRetryPolicy());
        SolvaLinApplication.getQueue().add(request);
    }
}
