// Plain stand-in for the Facebook Audience Network banner listener, under the name the code
// uses: a() clicked, a(a_2) loaded, a(b) failed.
package com.facebook.ads;

public interface c {
    void a();

    void a(a_2 ad);

    void a(b error);
}
