package com.ixviren.ixviren.view.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;

import butterknife.InjectView;
import butterknife.OnClick;

import com.ixviren.ixviren.App;
import com.ixviren.ixviren.R;
import com.ixviren.ixviren.api.RestClient;
import com.ixviren.ixviren.api.model.authentication.AuthBody;
import com.ixviren.ixviren.api.model.authentication.AuthResponse;
import com.ixviren.ixviren.api.model.user.UserBody;
import com.ixviren.ixviren.api.model.user.UserResponse;
import com.ixviren.ixviren.persistance.Prefs;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The sign-in form. A successful sign-in is stored for autologin and opens the main screen.
 */
public class LoginFragment extends BaseFragment {

    private static final String ARG_AUTOLOGIN = "autologin";
    /**
     * How long the token asked for stays valid.
     */
    private static final int TOKEN_VALID_MINUTES = 60 * 24;

    @InjectView(R.id.username)
    EditText usernameText;

    @InjectView(R.id.password)
    EditText passwordText;

    /**
     * With isAutologinAllowed a stored sign-in is used at once; the start allows it, a log-out
     * does not.
     */
    public static LoginFragment newInstance(boolean isAutologinAllowed) {
        LoginFragment fragment = new LoginFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_AUTOLOGIN, isAutologinAllowed);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_login;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getBaseActivity().setBackButton(false);
        getBaseActivity().setTitle(getString(R.string.app_name));

        SharedPreferences prefs = Prefs.get(getContext());
        boolean isAutoLogin = prefs.getBoolean(getString(R.string.secret_autologin), false);
        if (isAutoLogin && getArguments().getBoolean(ARG_AUTOLOGIN)) {
            getArguments().putBoolean(ARG_AUTOLOGIN, false);
            App.getInstance().setIsAutologinFinished(false);
            signIn(prefs.getString(getString(R.string.secret_username), ""), prefs.getString(getString(R.string.secret_password), ""));
        }
    }

    @OnClick(R.id.sign_in)
    public void onSignIn() {
        signIn(usernameText.getText().toString(), passwordText.getText().toString());
    }

    private void signIn(final String user, final String pass) {
        getBaseActivity().showLoading(true);
        RestClient.get().getAuthService(new UserBody(user, pass)).getAuthToken(new AuthBody(TOKEN_VALID_MINUTES), new Callback<AuthResponse>() {
            @Override
            public void success(AuthResponse authResponse, Response response) {
                final App app = App.getInstance();
                app.setAuthResponse(authResponse);
                RestClient.get().getApiService().getUser(app.getToken(), authResponse.getUserId(), new Callback<UserResponse>() {
                    @Override
                    public void success(UserResponse userResponse, Response response) {
                        app.setUserResponse(userResponse);
                        app.setLogouting(false);
                        Prefs.getInstance().saveLogin(getContext(), user, pass);
                        Prefs.getInstance().setIsAutoLogin(getContext(), true);
                        getBaseActivity().showLoading(false);
                        getBaseActivity().showFragment(MainFragment.newInstance(), false);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        onSignInFailed();
                    }
                });
            }

            @Override
            public void failure(RetrofitError error) {
                onSignInFailed();
            }
        });
    }

    private void onSignInFailed() {
        App.getInstance().setIsAutologinFinished(true);
        getBaseActivity().showLoading(false);
        getBaseActivity().showToast(getString(R.string.dialog_login_failed));
    }
}
