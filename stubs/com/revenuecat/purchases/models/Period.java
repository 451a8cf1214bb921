// Stand-in for the RevenueCat billing SDK (it needs Google Play billing and RevenueCat's servers): the plans come from
// the data file assets/billing_plans.json and a purchase is answered unpaid. Only the members the app calls.
package com.revenuecat.purchases.models;

public final class Period {
    public enum Unit {
        DAY,
        WEEK,
        MONTH,
        YEAR
    }

    private final int value;
    private final Unit unit;

    private Period(int value, Unit unit) {
        this.value = value;
        this.unit = unit;
    }

    /** An ISO 8601 period of one unit, such as "P1M" or "P7D"; null for null. */
    static Period parse(String iso) {
        if (iso == null) return null;
        char unit = iso.charAt(iso.length() - 1);
        int value = Integer.parseInt(iso.substring(1, iso.length() - 1));
        switch (unit) {
            case 'D': return new Period(value, Unit.DAY);
            case 'W': return new Period(value, Unit.WEEK);
            case 'M': return new Period(value, Unit.MONTH);
            case 'Y': return new Period(value, Unit.YEAR);
            default: throw new IllegalArgumentException("Not a period: " + iso);
        }
    }

    public int getValue() {
        return value;
    }

    public Unit getUnit() {
        return unit;
    }
}
