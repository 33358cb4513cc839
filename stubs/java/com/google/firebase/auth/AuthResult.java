// Stand-in for Firebase Auth's AuthResult: the app reads the user from FirebaseAuth instead.
package com.google.firebase.auth;

public final class AuthResult {
    AuthResult() {
    }
}
