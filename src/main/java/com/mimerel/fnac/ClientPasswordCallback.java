/*
 * Hands a configured password to WS-Security when it requests one through a callback.
 */
package com.mimerel.fnac;

import java.io.IOException;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.UnsupportedCallbackException;

import org.apache.ws.security.WSPasswordCallback;

public class ClientPasswordCallback implements CallbackHandler {

    private String mPassword;

    public void setPassword(String password) {
        this.mPassword = password;
    }

    public void handle(Callback[] callbacks) throws IOException,
            UnsupportedCallbackException {
        // Only the first callback is handled, cast to WSPasswordCallback; any other type there
        // throws ClassCastException, and an empty array throws ArrayIndexOutOfBoundsException. The
        // same password is given whatever identifier is asked for.
        WSPasswordCallback passwordCallback = (WSPasswordCallback) callbacks[0];
        passwordCallback.setPassword(mPassword);
    }

}
