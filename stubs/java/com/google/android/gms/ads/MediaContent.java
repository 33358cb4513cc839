// Stand-in for the ads SDK's MediaContent: a native ad's (blank) media, which the app only passes on.
package com.google.android.gms.ads;

public interface MediaContent {
}
