/*
 * Hosts the login flow as stage fragments in one container, with a shared title, back button and
 * close button. onCreate builds one instance of each stage and shows the start stage. Every show
 * method goes through switchStage, which adds the first stage directly and hands later switches to
 * a posted SwitchStageRunnable. currentStage tracks the stage on screen, and the back key is
 * routed to its onConfirm.
 */
package com.galvolin.ui.origin;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvolin.ui.LoginActivity;
import com.galvolin.utils.Debug;
import com.galvolin.utils.R;

public class OriginalLoginActivity extends LoginActivity {
    protected TextView titleView;

    protected ImageView backButton, closeButton;
    protected View stageContainer;
    protected LoginStage startStage;
    protected RegisterStage registerStage;
    protected RegisterByPhoneNumberStage registerByPhoneNumberStage;
    protected CheckPhoneStage checkPhoneStage;
    protected RestorePasswordStage restorePasswordStage;
    protected RegisterSuccessStage registerSuccessStage;

    protected BaseLoginStage currentStage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Only logs; the stages below are built anew and the start stage is shown whether or
            // not state was restored.
            Debug.i("OriginalLoginActivity", "savedInstanceState is no null");
        }
        setContentView(R.layout.gg_stage_layout);
        stageContainer = findViewById(R.id.gg_stage_container);
        titleView = (TextView) findViewById(R.id.gg_title);
        backButton = (ImageView) findViewById(R.id.gg_iv_return);
        closeButton = (ImageView) findViewById(R.id.gg_iv_close);

        backButton.setOnClickListener(new BackClickListener(this));
        closeButton.setOnClickListener(new ExitStageClickListener(this));

        // Each stage is created once here and reused by every show call, so a stage object keeps
        // its fields between visits.
        startStage = new LoginStage();
        registerStage = new RegisterStage();
        registerByPhoneNumberStage = new RegisterByPhoneNumberStage();
        checkPhoneStage = new CheckPhoneStage();
        registerSuccessStage = new RegisterSuccessStage();
        restorePasswordStage = new RestorePasswordStage();

        showStartStage();
    }

    public void setTitleText(String text) {
        titleView.setText(text);
    }

    public void postShake() {
        stageContainer.post(new ShakeAnimationRunnable(this));
    }

    protected void showRegisterSuccessStage(Bundle bundle) {
        switchStage(registerSuccessStage, true, bundle);
    }

    protected void showCheckPhoneStage() {
        showStage(checkPhoneStage, true);
    }

    /*
     * 显示找回密码页面
     */
    protected void showRestorePasswordStage(Bundle bundle) {
        switchStage(restorePasswordStage, true, bundle);
    }

    protected void showStartStage() {
        showStage(startStage, true);
    }

    protected void showRegisterByPhoneNumberStage() {
        showStage(registerByPhoneNumberStage, true);
    }

    protected void showRegisterStage() {
        showStage(registerStage, true);
    }

    protected void showStage(BaseLoginStage stage, boolean anim) {
        switchStage(stage, anim, null);
    }

    protected void setChildrenClickable(ViewGroup group, boolean clickable) {
        // Recurses into nested groups and changes only leaf views, so every button or field in the
        // stage tree is covered while the groups themselves are left as they are.
        for (int i = group.getChildCount() - 1; i >= 0; i--) {
            View child = group.getChildAt(i);

            if (child instanceof ViewGroup) {
                setChildrenClickable((ViewGroup) child, clickable);
            } else {
                child.setClickable(clickable);
            }
        }
    }

    protected void switchStage(BaseLoginStage stage, boolean anim, Bundle bundle) {
        if (stage == null || stage == currentStage) {
            return;
        }

        if (currentStage != null) {
            // Disables clicks on the outgoing stage and hides the soft keyboard before the switch,
            // which is posted to the container so that it runs from the message queue rather than
            // inside this call.
            setChildrenClickable((ViewGroup) stageContainer, false);

            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                Debug.d("OriginalLoginActivity", "Hide IMM");

                imm.hideSoftInputFromWindow(stageContainer.getWindowToken(), 0);
            }

            stageContainer.post(new SwitchStageRunnable(this, anim, bundle, stage));
        } else {
            // The first stage is added at once with no animation and no bundle;
            // commitAllowingStateLoss lets the commit go through even after state has been saved.
            currentStage = stage;
            fragmentManager.beginTransaction().add(R.id.gg_stage_container, stage).commitAllowingStateLoss();
            stage.setUserVisibleHint(true);
        }
    }

    @Override
    public void onBackPressed() {
        // Back never calls the superclass, so the back key does not close the activity by itself;
        // each stage decides in onConfirm where back leads.
        if (currentStage != null) {
            currentStage.onConfirm();
        }
    }
}
