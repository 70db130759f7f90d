/*
 * Binds the login screen's email field, login button and password field from the layout onto a
 * LoginActivity, and makes a button click call its login method. reset clears those three fields
 * again.
 */
package com.garsaro.wonderapp.BPIHUB.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.garsaro.wonderapp.BPIHUB.R;

// Generated code from Butter Knife. Do not modify!
public class LoginActivity$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final com.garsaro.wonderapp.BPIHUB.login.LoginActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.email, "field 'emailView'");
    target.emailView = (EditText) view;
    // The button is both stored and given a click listener, so a tap runs the same validation path
    // as the keyboard send action on the email field.
    view = finder.findRequiredView(source, R.id.wonderButton1, "field 'loginButton' and method 'login'");
    target.loginButton = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.login();
        }
      });
    view = finder.findRequiredView(source, R.id.password, "field 'passwordView'");
    target.passwordView = (EditText) view;
  }

  public static void reset(com.garsaro.wonderapp.BPIHUB.login.LoginActivity target) {
    target.emailView = null;
    target.loginButton = null;
    target.passwordView = null;
  }
}
