/*
 * Immutable snapshot of a danmaku coin check, the success value of
 * DanmakuRepository.checkDanmakuCoin. It holds whether the check is on, the threshold, the user's
 * coin balance, and the send and exemption flags. canSend and exempt are stored as given; the
 * constructor does not derive them from coinThreshold and userCoin, so any agreement among the
 * fields comes from whoever builds the object.
 */
package com.yy.myuko.shared.domain.danmaku.model;

import androidx.compose.runtime.internal.StabilityInferred;

/**
 * 弹幕币阈值检测结果。
 *
 * 该模型用于描述当前弹幕币开关和阈值下，用户是否可继续发送弹幕。
 *
 * @property coinCheckEnabled	是否开启了弹幕币阈值检测
 * @property coinThreshold		触发弹幕币检查所需的最低阈值
 * @property userCoin			用户当前弹幕币数量
 * @property canSend			当前是否允许发送弹幕
 * @property exempt			是否免除阈值检查
 */
@StabilityInferred(parameters = 1)
public final class DanmakuCoinCheck {
  private final boolean coinCheckEnabled;
  private final int coinThreshold;
  private final long userCoin;
  private final boolean canSend;
  private final boolean exempt;

  public DanmakuCoinCheck(boolean coinCheckEnabled, int coinThreshold, long userCoin, boolean canSend, boolean exempt) {
    super();

    this.coinCheckEnabled = coinCheckEnabled;
    this.coinThreshold = coinThreshold;
    this.userCoin = userCoin;
    this.canSend = canSend;
    this.exempt = exempt;
  }

  public final boolean getCanSend() {
    return canSend;
  }

  public final boolean getCoinCheckEnabled() {
    return coinCheckEnabled;
  }

  public final int getCoinThreshold() {
    return coinThreshold;
  }

  public final long getUserCoin() {
    return userCoin;
  }

  public final boolean getExempt() {
    return exempt;
  }

  public String toString() {
    return "DanmakuCoinCheck(coinCheckEnabled=" + coinCheckEnabled + ", coinThreshold=" + coinThreshold + ", userCoin=" + userCoin + ", canSend=" + canSend + ", exempt=" + exempt + ")";
  }

  @Override
  public int hashCode() {
    // Folds the five fields in declaration order with multiplier 31. Boolean.hashCode gives 1231
    // for true and 1237 for false, and Long.hashCode XORs the high and low halves of userCoin.
    // Reordering these steps changes every hash, and int overflow simply wraps.
    int result = Boolean.hashCode(coinCheckEnabled);
    result = result * 31 + Integer.hashCode(coinThreshold);
    result = result * 31 + Long.hashCode(userCoin);
    result = result * 31 + Boolean.hashCode(canSend);
    result = result * 31 + Boolean.hashCode(exempt);
    return result;
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) return true;
    if (!(other instanceof DanmakuCoinCheck)) return false;
    DanmakuCoinCheck that = (DanmakuCoinCheck) other;
    // All five fields must match, so two checks that differ only in userCoin are unequal.
    if (this.coinCheckEnabled != that.coinCheckEnabled) return false;
    if (this.coinThreshold != that.coinThreshold) return false;
    if (this.userCoin != that.userCoin) return false;
    if (this.canSend != that.canSend) return false;
    if (this.exempt != that.exempt) return false;
    return true;
  }

}
