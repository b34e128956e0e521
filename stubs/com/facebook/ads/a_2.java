// Plain stand-in for the Facebook Audience Network ad handle passed to c.a(a_2) on a load.
package com.facebook.ads;

public class a_2 {
}
