/*
 * Lookup table that maps each zzke constant's ordinal to a fixed case number from 1 to 17. A
 * switch over zzke can then index this array and branch on a stable int, whatever order the enum
 * declares. The numbers follow the order of the assignments below, from BOOL as 1 to UINT64 as 17.
 */
package com.google.android.gms.internal.places;

final class zzfn {
    static final int[] $SwitchMap$com$google$android$gms$internal$places$zzke;

    static {
        // Sized by values().length so every ordinal is a valid index; any slot not assigned below
        // keeps 0, which no case number uses.
        $SwitchMap$com$google$android$gms$internal$places$zzke = new int[zzke.values().length];
        // Each assignment has its own try, so a constant missing at run time raises
        // NoSuchFieldError. Only that slot then stays 0, and the rest of the table still loads.
        try {
            $SwitchMap$com$google$android$gms$internal$places$zzke[zzke.BOOL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$google$android$gms$internal$places$zzke[zzke.BYTES.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$google$android$gms$internal$places$zzke[zzke.DOUBLE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$google$android$gms$internal$places$zzke[zzke.ENUM.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$google$android$gms$internal$places$zzke[zzke.FIXED32.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$google$android$gms$internal$places$zzke[zzke.FIXED64.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$google$android$gms$internal$places$zzke[zzke.FLOAT.ordinal()] = 7;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$google$android$gms$internal$places$zzke[zzke.INT32.ordinal()] = 8;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$google$android$gms$internal$places$zzke[zzke.INT64.ordinal()] = 9;
        } catch (NoSuchFieldError e) {
        }
        try {
            // If MESSAGE has ordinal 4, slot 4 holds 10, and a switch branches on 10 regardless of
            // where MESSAGE sits in the enum.
            $SwitchMap$com$google$android$gms$internal$places$zzke[zzke.MESSAGE.ordinal()] = 10;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$google$android$gms$internal$places$zzke[zzke.SFIXED32.ordinal()] = 11;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$google$android$gms$internal$places$zzke[zzke.SFIXED64.ordinal()] = 12;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$google$android$gms$internal$places$zzke[zzke.SINT32.ordinal()] = 13;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$google$android$gms$internal$places$zzke[zzke.SINT64.ordinal()] = 14;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$google$android$gms$internal$places$zzke[zzke.STRING.ordinal()] = 15;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$google$android$gms$internal$places$zzke[zzke.UINT32.ordinal()] = 16;
        } catch (NoSuchFieldError e) {
        }
        try {
            // UINT64 takes the last number, 17; a zzke constant with no entry here looks up as 0.
            $SwitchMap$com$google$android$gms$internal$places$zzke[zzke.UINT64.ordinal()] = 17;
        } catch (NoSuchFieldError e) {
        }
    }
}
