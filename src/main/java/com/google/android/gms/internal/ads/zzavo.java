/*
 * Empty package-private class with no fields or methods.
 */
package com.google.android.gms.internal.ads;

final class zzavo {}
