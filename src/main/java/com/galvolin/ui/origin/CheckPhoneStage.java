/*
 * Login stage with a phone number field, a verify button and a contact-customer-service button,
 * each wired to its own listener. Back returns to the start stage, and clearInputs empties the
 * phone field before the base class clears its part.
 */
package com.galvolin.ui.origin;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.galvolin.ui.widget.InputField;
import com.galvolin.utils.R;

public class CheckPhoneStage extends BaseLoginStage {
    InputField phoneInput;

    /**
     * Loaded from resources on the first attach and kept on later attaches, since only a null
     * value is replaced.
     */
    String phoneNotExistMessage = null;

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        if (phoneNotExistMessage == null) {
            phoneNotExistMessage = getString(R.string.gg_phone_number_not_exist);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.gg_check_phone_number_exist, null);

        // Wraps the field with its clear and alert icons so that InputField handles text changes,
        // focus and clearing.
        phoneInput = new InputField((EditText) rootView.findViewById(R.id.gg_et_phone_number),
                (ImageView) rootView.findViewById(R.id.gg_iv_phone_number_clear),
                (ImageView) rootView.findViewById(R.id.gg_iv_phone_number_alert)
        );

        rootView.findViewById(R.id.gg_btn_verification).setOnClickListener(new CheckPhoneNumberClickListener(this));
        rootView.findViewById(R.id.gg_btn_contacts_customer_service).setOnClickListener(new ContactsServiceClickListener(this));

        return rootView;
    }

    @Override
    protected void onConfirm() {
        ((OriginalLoginActivity) getActivity()).showStartStage();
    }

    @Override
    protected String getTitle() {
        return getString(R.string.gg_title_verification);
    }

    @Override
    protected void clearInputs() {
        phoneInput.setText("");
        super.clearInputs();
    }
}
