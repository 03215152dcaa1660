/*
 * Shows a slider captcha and checks the answer with the server. Releasing the slider calls
 * validate, which sets mChecking, disables the slider and posts gt, challenge and the slider
 * position through the shared Volley queue. Both Volley callbacks end in onVerdict. It clears
 * mChecking, then either closes the dialog or resets the slider, and then tells the listener. The
 * listener is optional and only has to be set before the verdict arrives.
 */
package tv.solvalin.hbtv.GTsdk;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Window;
import android.widget.SeekBar;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import tv.solvalin.hbtv.Constants;
import tv.solvalin.hbtv.R;
import tv.solvalin.hbtv.SolvaLinApplication;
import tv.solvalin.hbtv.utiltools.SolvaLinLog;

/**
 * Slider captcha: the user drags the slider to the right end. On release the position is posted
 * with the challenge to Constants.GtURL2, and the server's verdict goes to
 * GtListener.gtResult(success, body). A pass closes the dialog; a failure puts the slider back
 * for another try. Cancelling the dialog calls closeGt().
 */
public class GtDialog extends Dialog {

    private static final String TAG = "GtDialog";

    public interface GtListener {
        void gtResult(boolean success, String result);

        void closeGt();
    }

    private final String gt;
    private final String challenge;
    private final SeekBar mSeekBar;
    private GtListener mGtListener;
    /**
     * True from the moment a post is queued until its verdict arrives; while it is set, further
     * releases are ignored, so only one validation is in flight at a time.
     */
    private boolean mChecking;

    /** success: the captcha server answered; callers open the dialog only then. */
    public GtDialog(Context context, String gt, String challenge, boolean success) {
        super(context);
        this.gt = gt;
        this.challenge = challenge;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.gt_dialog);
        mSeekBar = (SeekBar) findViewById(R.id.gt_seekbar);
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Only the release is reported; the position sent is whatever the slider shows at
                // that moment, not a value tracked during the drag.
                validate(seekBar.getProgress());
            }
        });
        // Fires on a back press or an outside tap, not on dismiss(), so a passed captcha closing
        // itself does not reach closeGt().
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (mGtListener != null) {
                    mGtListener.closeGt();
                }
            }
        });
    }

    public void setGtListener(GtListener listener) {
        mGtListener = listener;
    }

    /** Posts gt, challenge and offset (0..100) as a form; the server answers {"success":1|0,...}. */
    private void validate(final int offset) {
        if (mChecking) {
            return;
        }
        mChecking = true;
        // The slider is disabled as well, so the user cannot move it while the verdict is pending;
        // onVerdict enables it again only on a failure.
        mSeekBar.setEnabled(false);
        StringRequest request = new StringRequest(Request.Method.POST, Constants.GtURL2, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // A body that is not JSON, has no success field or has any value but 1 counts as a
                // failure; the raw body is still passed on.
                boolean success = false;
                try {
                    success = new JSONObject(response).optInt("success") == 1;
                } catch (Exception e) {
                    SolvaLinLog.e(TAG, "validate answer " + response);
                }
                onVerdict(success, response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Stays empty when the failure carried no HTTP response, and the listener then
                // gets an empty string.
                String body = "";
                if (volleyError.networkResponse != null && volleyError.networkResponse.data != null) {
                    body = new String(volleyError.networkResponse.data);
                }
                SolvaLinLog.e(TAG, "validate failed " + volleyError + " " + body);
                onVerdict(false, body);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("gt", gt);
                params.put("challenge", challenge);
                // Sent as a decimal string, e.g. a slider at 73 sends "73".
                params.put("offset", String.valueOf(offset));
                return params;
            }
        };
        SolvaLinApplication.getQueue().add(request);
    }

    private void onVerdict(boolean success, String result) {
        // Cleared before anything else, so the next release after a failure is accepted.
        mChecking = false;
        if (success) {
            // On a pass the slider stays disabled, since the dialog is closing.
            dismiss();
        } else {
            mSeekBar.setProgress(0);
            mSeekBar.setEnabled(true);
        }
        if (mGtListener != null) {
            // Called after the dialog has been dismissed or reset, so the listener sees the final
            // UI state.
            mGtListener.gtResult(success, result);
        }
    }
}
