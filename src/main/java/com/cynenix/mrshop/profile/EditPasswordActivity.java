/*
 * Screen for changing the account password. The save button hides the keyboard and validates the
 * old, new and confirmation fields. It then sends the old and new passwords to the server while a
 * progress dialog shows. On success the server's message is shown, and confirming it sets result 1
 * and closes the screen. On refusal the message appears in an error dialog and the form stays
 * open.
 */
package com.cynenix.mrshop.profile;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.cynenix.mrshop.base.view.BaseActivity;
import com.cynenix.softairgames.R;

import unnamed.AddressValidator;
import unnamed.Dialogs;
import unnamed.KeyboardUtils;
import unnamed.Result2;
import unnamed.ResultCallback2;
import unnamed.ShopApiClient;

public class EditPasswordActivity extends BaseActivity {
    /**
     * Kept so the anonymous listeners can use the activity as a Context and cast it back to an
     * activity for the keyboard helper.
     */
    private Context context;
    private EditText vecchiaPassword;
    private EditText nuovaPassword;
    private EditText confermaNuovaPassword;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modifica_password);
        context = this;
        setBackButton((Toolbar) findViewById(R.id.toolbar));
        vecchiaPassword = findViewById(R.id.vecchia_password);
        nuovaPassword = findViewById(R.id.nuova_password);
        confermaNuovaPassword = findViewById(R.id.conferma_nuova_password);
        Button button = findViewById(R.id.salva);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtils.hideKeyboard((AppCompatActivity) context);
                // Nothing is sent unless the validator accepts all three fields.
                if (AddressValidator.INSTANCE.isValidPasswordChange(context, vecchiaPassword, nuovaPassword, confermaNuovaPassword)) {
                    final ProgressDialog progressDialog = Dialogs.createProgressDialog(context);
                    // Only the old and new passwords go to the server; the confirmation field is
                    // used by the validator alone.
                    ShopApiClient.INSTANCE.changePassword(EditPasswordActivity.this, vecchiaPassword.getText().toString(), nuovaPassword.getText().toString(), new ResultCallback2<Result2<Boolean>>() {
                        @Override
                        public void onResult(Result2<Boolean> result) {
                            // Dismissed before the null check so a null result does not leave the
                            // spinner on screen.
                            progressDialog.dismiss();
                            // A null result ends here with no dialog at all.
                            if (result == null)
                                return;
                            if (result.getData())
                                Dialogs.showDialog(context, null, result.getMessage(), getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Result code 1 is set only after the user acknowledges
                                        // the success message.
                                        setResult(1);
                                        finish();
                                    }
                                }).show();
                            else
                                Dialogs.showDialog(context, context.getString(R.string.error), result.getMessage(), "Ok", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).show();
                        }
                    });
                }
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // The screen tracker is notified on every resume, not only the first.
        screenTracker.onEditPasswordResumed();
    }
}
