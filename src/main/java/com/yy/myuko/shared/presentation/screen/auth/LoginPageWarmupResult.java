/*
 * An immutable value of five int fields and one boolean, set once in the constructor and read
 * through getters. equals compares all six fields. hashCode folds them with multiplier 31 in a
 * fixed order. toString prints each field with its label in declaration-like form, building the
 * text through shared StringBuilder helpers.
 */
package com.yy.myuko.shared.presentation.screen.auth;

import androidx.compose.runtime.internal.StabilityInferred;

import app.dispatch.AudioRouteLogAppender;
import app.dispatch.HashCombiner;
import dispatch.IntHashAccumulator;
import dispatch.IntPairAppender;

@StabilityInferred(parameters = 1)
public final class LoginPageWarmupResult {
    private final int classesFailed;
    private final int classesLoaded;
    private final int classesSignature;
    private final int classesTried;
    private final int icons;
    private final boolean textFieldModel;

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof LoginPageWarmupResult)) {
            return false;
        }
        LoginPageWarmupResult loginPageWarmupResult = (LoginPageWarmupResult) other;
        // A difference in any one of the six fields makes the results unequal, and the order of
        // the checks does not change the outcome.
        if (this.icons != loginPageWarmupResult.icons || this.textFieldModel != loginPageWarmupResult.textFieldModel || this.classesLoaded != loginPageWarmupResult.classesLoaded || this.classesTried != loginPageWarmupResult.classesTried || this.classesFailed != loginPageWarmupResult.classesFailed || this.classesSignature != loginPageWarmupResult.classesSignature) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // The hash starts from icons times 31, mixes in textFieldModel, then folds in each later
        // field with multiplier 31, in the same field order that equals uses.
        int hash = HashCombiner.combineBoolean(Integer.hashCode(this.icons) * 31, 31, this.textFieldModel);
        hash = IntHashAccumulator.combineInt(this.classesLoaded, hash, 31);
        hash = IntHashAccumulator.combineInt(this.classesTried, hash, 31);
        hash = IntHashAccumulator.combineInt(this.classesFailed, hash, 31);
        // classesSignature is added last with no further multiply.
        return Integer.hashCode(this.classesSignature) + hash;
    }

    public String toString() {
        int icons = this.icons;
        boolean textFieldModel = this.textFieldModel;
        int classesLoaded = this.classesLoaded;
        int classesTried = this.classesTried;
        int classesFailed = this.classesFailed;
        int classesSignature = this.classesSignature;
        // The first two fields are appended directly.
        StringBuilder builder = new StringBuilder("LoginPageWarmupResult(icons=");
        builder.append(icons);
        builder.append(", textFieldModel=");
        builder.append(textFieldModel);
        builder.append(", classesLoaded=");
        // The remaining four values, their labels and the closing parenthesis are handed to two
        // helpers, so values 3, true, 5, 6, 1 and 42 appear in field order after the matching
        // labels, ending with classesSignature=42).
        AudioRouteLogAppender.appendIntPair(classesLoaded, classesTried, ", classesTried=", ", classesFailed=", builder);
        return IntPairAppender.appendIntPairAndBuild(classesFailed, classesSignature, ", classesSignature=", ")", builder);
    }

    /**
     * No argument is checked, so negative counts or a failed count larger than the tried count are
     * stored as given.
     */
    public LoginPageWarmupResult(int icons, boolean textFieldModel, int classesLoaded, int classesTried, int classesFailed, int classesSignature) {
        this.icons = icons;
        this.textFieldModel = textFieldModel;
        this.classesLoaded = classesLoaded;
        this.classesTried = classesTried;
        this.classesFailed = classesFailed;
        this.classesSignature = classesSignature;
    }

    public final int getIcons() {
        return this.icons;
    }

    public final boolean getTextFieldModel() {
        return this.textFieldModel;
    }

    public final int getClassesLoaded() {
        return this.classesLoaded;
    }

    public final int getClassesTried() {
        return this.classesTried;
    }

    public final int getClassesFailed() {
        return this.classesFailed;
    }

    public final int getClassesSignature() {
        return this.classesSignature;
    }
}
