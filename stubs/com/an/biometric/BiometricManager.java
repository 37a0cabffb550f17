/*
 * Builds a framework BiometricPrompt from the builder's texts and passes its outcome to
 * BiometricCallback on the context's main executor. Below API 28 it only reports
 * onSdkVersionNotSupported. Cancel errors and the negative button both become
 * onAuthenticationCancelled.
 */
package com.an.biometric;

import android.content.Context;
import android.content.DialogInterface;
import android.hardware.biometrics.BiometricPrompt;
import android.os.Build;
import android.os.CancellationSignal;

import java.util.concurrent.Executor;

/**
 * Stand-in for the com.an.biometric library's manager. It hands the prompt on to the framework's
 * BiometricPrompt (Android 9 and later) and passes its outcome to the BiometricCallback; the
 * negative button cancels.
 */
public class BiometricManager {

    private final BiometricBuilder builder;

    private BiometricManager(BiometricBuilder builder) {
        this.builder = builder;
    }

    public void authenticate(final BiometricCallback callback) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            callback.onSdkVersionNotSupported();
            return;
        }
        Executor executor = builder.context.getMainExecutor();
        new BiometricPrompt.Builder(builder.context)
                .setTitle(builder.title)
                .setSubtitle(builder.subtitle)
                .setDescription(builder.description)
                .setNegativeButton(builder.negativeButtonText, executor, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onAuthenticationCancelled();
                    }
                })
                .build()
                .authenticate(new CancellationSignal(), executor, new BiometricPrompt.AuthenticationCallback() {
                    @Override
                    public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
                        callback.onAuthenticationSuccessful();
                    }

                    @Override
                    public void onAuthenticationFailed() {
                        callback.onAuthenticationFailed();
                    }

                    @Override
                    public void onAuthenticationError(int errorCode, CharSequence errString) {
                        if (errorCode == BiometricPrompt.BIOMETRIC_ERROR_CANCELED
                                || errorCode == BiometricPrompt.BIOMETRIC_ERROR_USER_CANCELED) {
                            callback.onAuthenticationCancelled();
                        } else {
                            callback.onAuthenticationError(errorCode, errString);
                        }
                    }

                    @Override
                    public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
                        callback.onAuthenticationHelp(helpCode, helpString);
                    }
                });
    }

    public static class BiometricBuilder {

        private final Context context;
        private String title, subtitle, description, negativeButtonText;

        public BiometricBuilder(Context context) {
            this.context = context;
        }

        public BiometricBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public BiometricBuilder setSubtitle(String subtitle) {
            this.subtitle = subtitle;
            return this;
        }

        public BiometricBuilder setDescription(String description) {
            this.description = description;
            return this;
        }

        public BiometricBuilder setNegativeButtonText(String negativeButtonText) {
            this.negativeButtonText = negativeButtonText;
            return this;
        }

        public BiometricManager build() {
            return new BiometricManager(this);
        }
    }
}
