/*
 * Lets the user change their password, in one of two ways chosen by NetworkUtils.isSocialLogin.
 * Social-login users give only a new password and its confirmation, which go to AccountRepository
 * with a PasswordUpdateCallback. Everyone else also gives the old password, which goes with the
 * new one to ShopApiClient with a PasswordChangeCallback. Both paths validate the fields first and
 * open a progress dialog that the callback closes. The callbacks reach this activity's context
 * through getContext.
 */
package com.cynenix.mrshop.profile.view

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.cynenix.mrshop.base.view.BaseActivity
import com.cynenix.softairgames.R
import unnamed.AccountRepository
import unnamed.AddressValidator
import unnamed.Dialogs
import unnamed.KeyboardUtils
import unnamed.NetworkUtils
import unnamed.ShopApiClient

class EditPasswordActivity : BaseActivity() {
    private lateinit var vecchiaPassword: EditText
    private lateinit var nuovaPassword: EditText
    private lateinit var confermaNuovaPassword: EditText
    /**
     * Set in onCreate and read by both callbacks through getContext.
     */
    private lateinit var context: Context

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_modifica_password)
        context = this
        setBackButton(findViewById<View>(R.id.toolbar) as Toolbar)
        vecchiaPassword = findViewById<EditText>(R.id.vecchia_password)!!
        // The old-password field is hidden here because savePassword skips it on the same flag.
        if (NetworkUtils.isSocialLogin) {
            vecchiaPassword.visibility = View.GONE
        }
        nuovaPassword = findViewById<EditText>(R.id.nuova_password)!!
        confermaNuovaPassword = findViewById<EditText>(R.id.conferma_nuova_password)!!
        val enter = findViewById<View>(R.id.salva) as Button?
        enter!!.setOnClickListener { savePassword() }
    }

    override fun onResume() {
        super.onResume()
        tracker?.trackScreenView()
    }

    /**
     * If validation fails, nothing is sent and no progress dialog is opened. If it passes, the
     * dialog handed to the callback is the only one the callback dismisses.
     */
    fun savePassword() {
        KeyboardUtils.hideKeyboard(context as AppCompatActivity)

        // No old password is asked for social logins
        if (NetworkUtils.isSocialLogin) {
            if (AddressValidator.isValidNewPassword(context, nuovaPassword, confermaNuovaPassword)) {
                val dialog = Dialogs.createProgressDialog(context)
                AccountRepository(context).changePassword(nuovaPassword.text.toString(),  PasswordUpdateCallback(dialog, this))

            }
        } else {
            if (AddressValidator.isValidPasswordChange(context, vecchiaPassword, nuovaPassword, confermaNuovaPassword)) {
                val dialog = Dialogs.createProgressDialog(context)
                ShopApiClient.changePassword(
                    this, vecchiaPassword.text.toString(),
                    nuovaPassword.text.toString(), PasswordChangeCallback(dialog, this)
                )
            }
        }
    }

    companion object {
        /**
         * Gives the callbacks the private context. It is lateinit, so calling this before onCreate
         * throws UninitializedPropertyAccessException.
         */
        fun getContext(activity: EditPasswordActivity): Context {
            return activity.context
        }
    }
}
