/*
 * Package-private interface with no members, usable only as a type inside this package.
 */
package com.google.android.gms.internal.places;

interface zzix {
}
