/*
 * Bundles the privacy settings handed to advertising as an immutable value compared field by
 * field. These are the age data, personalization flag, age restriction, consent status, and
 * location and phone-state permissions.
 */
package com.yy.myuko.feature.ad.adapter.advertising

class AdvertisingPrivacyConfig(val userAge: Int?, val isAdult: Boolean?, val personalizedAdvertisingEnabled: Boolean, val ageRestriction: AdvertisingAgeRestriction, val gdprConsent: AdvertisingConsentStatus, val canUseLocation: Boolean, val canUsePhoneState: Boolean) {
    override fun hashCode(): Int {
        // The seven fields fold in declaration order with multiplier 31. A null userAge or isAdult
        // adds 0, while a false isAdult adds its Boolean hash of 1237, so null and false
        // contribute different amounts.
        var result = userAge?.hashCode() ?: 0
        result = result * 31 + (isAdult?.hashCode() ?: 0)
        result = result * 31 + personalizedAdvertisingEnabled.hashCode()
        result = result * 31 + ageRestriction.hashCode()
        result = result * 31 + gdprConsent.hashCode()
        result = result * 31 + canUseLocation.hashCode()
        result = result * 31 + canUsePhoneState.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is AdvertisingPrivacyConfig) {
            return false
        }
        // Checks run in declaration order and stop at the first mismatch. userAge and isAdult
        // compare as nullable values, so null equals only null.
        if (userAge != other.userAge) {
            return false
        }
        if (isAdult != other.isAdult) {
            return false
        }
        if (personalizedAdvertisingEnabled != other.personalizedAdvertisingEnabled) {
            return false
        }
        if (ageRestriction != other.ageRestriction) {
            return false
        }
        if (gdprConsent != other.gdprConsent) {
            return false
        }
        if (canUseLocation != other.canUseLocation) {
            return false
        }
        return canUsePhoneState == other.canUsePhoneState
    }

    override fun toString(): String {
        return "AdvertisingPrivacyConfig(userAge=" + userAge + ", isAdult=" + isAdult + ", personalizedAdvertisingEnabled=" + personalizedAdvertisingEnabled + ", ageRestriction=" + ageRestriction + ", gdprConsent=" + gdprConsent + ", canUseLocation=" + canUseLocation + ", canUsePhoneState=" + canUsePhoneState + ")"
    }
}
