/*
 * Screen that creates a pattern or checks one. onCreate reads the action and the receiver, then
 * hands each finished drawing from LockPatternView to onPatternCreated or onPatternCompared. Every
 * exit goes through sendResult, whose mResultSent flag lets only the first code reach the
 * receiver. Compare mode counts wrong drawings against the maximum stored in Settings. onPause
 * sends RESULT_FAILED and closes whenever the screen is left without a result.
 */
package group.pals.android.lib.ui.lockpattern;

import android.app.Activity;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.widget.TextView;

import group.pals.android.lib.ui.lockpattern.util.Settings;
import group.pals.android.lib.ui.lockpattern.widget.LockPatternView;

import java.util.Arrays;

/**
 * Creates a pattern (ACTION_CREATE_PATTERN: drawn twice, at least 4 dots) or checks one against
 * EXTRA_PATTERN (ACTION_COMPARE_PATTERN). The result goes to the EXTRA_RESULT_RECEIVER exactly once:
 * RESULT_OK, with the new pattern under EXTRA_PATTERN when creating; RESULT_CANCELED on back;
 * RESULT_FAILED when the retries are used up or the screen is left any other way.
 */
public class LockPatternActivity extends Activity {
    /**
     * Names are prefixed with the class name, which keeps these actions and extras distinct from
     * other keys.
     */
    public static final String ACTION_CREATE_PATTERN = LockPatternActivity.class.getName() + ".create_pattern";
    public static final String ACTION_COMPARE_PATTERN = LockPatternActivity.class.getName() + ".compare_pattern";
    public static final String EXTRA_PATTERN = LockPatternActivity.class.getName() + ".pattern";
    public static final String EXTRA_RESULT_RECEIVER = LockPatternActivity.class.getName() + ".result_receiver";
    /**
     * Differs from RESULT_OK (-1) and RESULT_CANCELED (0).
     */
    public static final int RESULT_FAILED = 2;
    private static final int MIN_DOTS = 4;

    private ResultReceiver mReceiver;
    private boolean mResultSent;
    private boolean mCreateMode;
    /**
     * Null until an accepted first drawing; cleared again by a mismatched confirmation.
     */
    private char[] mFirstPattern;
    /**
     * Counts wrong drawings in compare mode and is never reset while the screen is open.
     */
    private int mRetries;
    private TextView mInfoTextView;
    private LockPatternView mLockPatternView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayout());
        mReceiver = (ResultReceiver) getIntent().getParcelableExtra(EXTRA_RESULT_RECEIVER);
        mCreateMode = ACTION_CREATE_PATTERN.equals(getIntent().getAction());
        mInfoTextView = (TextView) findViewById(R.id.alp_textview_info);
        mInfoTextView.setText(mCreateMode ? R.string.alp_msg_draw_an_unlock_pattern : R.string.alp_msg_draw_pattern_to_unlock);
        mLockPatternView = (LockPatternView) findViewById(R.id.alp_view_lock_pattern);
        mLockPatternView.setOnPatternListener(new LockPatternView.OnPatternListener() {
            @Override
            public void onPatternDetected(char[] pattern) {
                // The grid is cleared before the drawing is handled; the array passed in is
                // separate from the view's list, so it survives the clear.
                mLockPatternView.clearPattern();
                if (mCreateMode) {
                    onPatternCreated(pattern);
                } else {
                    onPatternCompared(pattern);
                }
            }
        });
    }

    /**
     * Subclasses may override this to supply another layout.
     */
    protected int getLayout() {
        return HikLayout.getDefaultLayout();
    }

    private void onPatternCreated(char[] pattern) {
        if (mFirstPattern == null) {
            // Example: a 3-dot drawing only shows the 4-dot hint; a 4-dot drawing is stored and a
            // confirmation is requested.
            if (pattern.length < MIN_DOTS) {
                mInfoTextView.setText(R.string.alp_msg_connect_4dots);
            } else {
                mFirstPattern = pattern;
                mInfoTextView.setText(R.string.alp_msg_redraw_pattern_to_confirm);
            }
        } else if (Arrays.equals(mFirstPattern, pattern)) {
            Bundle data = new Bundle();
            data.putCharArray(EXTRA_PATTERN, pattern);
            finishWithResult(RESULT_OK, data);
        } else {
            // A mismatched confirmation discards the first drawing, so creation starts over.
            mFirstPattern = null;
            mInfoTextView.setText(R.string.alp_msg_try_again);
        }
    }

    private void onPatternCompared(char[] pattern) {
        // Without an EXTRA_PATTERN the expected array is null, no drawing matches, and the retries
        // run out.
        if (Arrays.equals(getIntent().getCharArrayExtra(EXTRA_PATTERN), pattern)) {
            finishWithResult(RESULT_OK, null);
        } else if (++mRetries >= Settings.Display.getMaxRetries(this)) {
            finishWithResult(RESULT_FAILED, null);
        } else {
            mInfoTextView.setText(R.string.alp_msg_try_again);
        }
    }

    private void finishWithResult(int resultCode, Bundle data) {
        sendResult(resultCode, data);
        finish();
    }

    private void sendResult(int resultCode, Bundle data) {
        if (!mResultSent) {
            mResultSent = true;
            if (mReceiver != null) {
                mReceiver.send(resultCode, data);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Sent before the super call finishes the screen, so the onPause that follows keeps
        // RESULT_CANCELED.
        sendResult(RESULT_CANCELED, null);
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // After finishWithResult this check is false, so a second result is never attempted.
        if (!mResultSent) {
            finishWithResult(RESULT_FAILED, null);
        }
    }
}
