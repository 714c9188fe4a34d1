/*
 * Holds one account's profile and counters as a serializable bean: money amounts, the bound
 * cabinet group and box count, the courier company and its icons, collection and delivery tallies,
 * and flags for login risk, certification, appointments and cash orders. Four fields are private
 * and reached only through accessors: bookNum, storeId, storeName and storeType. The other fields
 * are public and also have plain getters and setters, so callers may read them either way. The
 * only getter with logic is getBalance, which turns a missing balance into zero.
 */
package com.weldatra.moonlargebox.entity;

import java.io.Serializable;
import java.math.BigDecimal;

public class AccountInfo implements Serializable {

	// 余额
	public BigDecimal balance;
	// 绑定柜组id
	private String bookNum;
	// 绑定的箱子数
	public int boxNum;
	// 快件柜累计揽件的数量之和
	public int collectTimes;
	// 快递公司的名称
	public String company;
	// 公司图标
	public String companyIconUrl;
	// 公司小图标
	public String companyMarkIconUrl;
	// 存入金
	public String depositAmount;
	// 是否异地登录
	public boolean dangerousLogin;
	// 账户姓名
	public String name;
	// 性别
	public String sex;
	// 未签收快件累计总数
	public int nonDeliveryCount;
	// 头像
	public String portraitIconUrl;
	// 可提现金额
	public double redeemableAmt;
	// 提现账号
	public String withdrawAccount;
	// 公柜所属网点id
	private String storeId;
	// 公柜所属网点名称
	private String storeName;

	/**
	 * Kept private with its own getter and setter, and has no initializer, so it reads null until
	 * setStoreType is called.
	 */
	private StoreTypeEnum storeType;
	// 今日揽件数量
	public int todayCollectNum;
	// 今日派件数量
	public int todayDeliveryNum;
	// 账户绑定手机号
	public String mobile;
	// 未读信息数量
	public int unreadMessNum;
	// 是否已认证
	public boolean certificated = false;
	// 是否预约
	public boolean makeAppointment;
	// 是否有提现订单
	public boolean hasCashedOrder;

	/**
	 * Returns the stored balance, or zero when none was set, so callers can do BigDecimal
	 * arithmetic without a null check. Reading the public balance field directly skips this and
	 * may give null.
	 */
	public BigDecimal getBalance() {
		// The zero is built on each call and not written back, so the field stays null. For
		// example, getBalance().add(x) gives x while balance is still null.
		if(balance == null){
			return new BigDecimal(0);
		}
		return balance;
	}

	public String getBookNum() {
		return bookNum;
	}

	public int getBoxNum() {
		return boxNum;
	}

	public int getCollectTimes() {
		return collectTimes;
	}

	public String getCompany() {
		return company;
	}

	public String getCompanyIconUrl() {
		return companyIconUrl;
	}

	public String getCompanyMarkIconUrl() {
		return companyMarkIconUrl;
	}

	/**
	 * The deposit is kept as text, so it must be parsed before any arithmetic. Whatever string was
	 * set, including null, is returned unchanged.
	 */
	public String getDepositAmount() {
		return depositAmount;
	}

	public String getMobile() {
		return mobile;
	}

	public String getName() {
		return name;
	}

	public int getNonDeliveryCount() {
		return nonDeliveryCount;
	}

	public String getPortraitIconUrl() {
		return portraitIconUrl;
	}

	/**
	 * Unlike balance, this amount is a double, so decimal values such as 0.1 are held only
	 * approximately in binary floating point.
	 */
	public double getRedeemableAmt() {
		return redeemableAmt;
	}

	public String getSex() {
		return sex;
	}

	public String getStoreId() {
		return storeId;
	}

	public String getStoreName() {
		return storeName;
	}

	public StoreTypeEnum getStoreType() {
		return storeType;
	}

	public int getTodayCollectNum() {
		return todayCollectNum;
	}

	public int getTodayDeliveryNum() {
		return todayDeliveryNum;
	}

	public int getUnreadMessNum() {
		return unreadMessNum;
	}

	public String getWithdrawAccount() {
		return withdrawAccount;
	}

	/**
	 * Reads false until setCertificated(true) is called, because the field starts as false.
	 */
	public boolean isCertificated() {
		return certificated;
	}

	public boolean isDangerousLogin() {
		return dangerousLogin;
	}

	public boolean isHasCashedOrder() {
		return hasCashedOrder;
	}

	public boolean isMakeAppointment() {
		return makeAppointment;
	}

	/**
	 * Stores the value as given, including null. In that case getBalance reports zero while the
	 * field itself stays null.
	 */
	public void setBalance(BigDecimal balance) {
		this.balance = balance;
	}

	public void setBookNum(String bookNum) {
		this.bookNum = bookNum;
	}

	public void setBoxNum(int boxNum) {
		this.boxNum = boxNum;
	}

	public void setCertificated(boolean certificated) {
		this.certificated = certificated;
	}

	public void setCollectTimes(int collectTimes) {
		this.collectTimes = collectTimes;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public void setCompanyIconUrl(String companyIconUrl) {
		this.companyIconUrl = companyIconUrl;
	}

	public void setCompanyMarkIconUrl(String companyMarkIconUrl) {
		this.companyMarkIconUrl = companyMarkIconUrl;
	}

	public void setDangerousLogin(boolean dangerousLogin) {
		this.dangerousLogin = dangerousLogin;
	}

	public void setDepositAmount(String depositAmount) {
		this.depositAmount = depositAmount;
	}

	public void setHasCashedOrder(boolean hasCashedOrder) {
		this.hasCashedOrder = hasCashedOrder;
	}

	public void setMakeAppointment(boolean makeAppointment) {
		this.makeAppointment = makeAppointment;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNonDeliveryCount(int nonDeliveryCount) {
		this.nonDeliveryCount = nonDeliveryCount;
	}

	public void setPortraitIconUrl(String portraitIconUrl) {
		this.portraitIconUrl = portraitIconUrl;
	}

	public void setRedeemableAmt(double redeemableAmt) {
		this.redeemableAmt = redeemableAmt;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setStoreId(String storeId) {
		this.storeId = storeId;
	}

	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}

	public void setStoreType(StoreTypeEnum storeType) {
		this.storeType = storeType;
	}

	public void setTodayCollectNum(int todayCollectNum) {
		this.todayCollectNum = todayCollectNum;
	}

	public void setTodayDeliveryNum(int todayDeliveryNum) {
		this.todayDeliveryNum = todayDeliveryNum;
	}

	public void setUnreadMessNum(int unreadMessNum) {
		this.unreadMessNum = unreadMessNum;
	}

	public void setWithdrawAccount(String withdrawAccount) {
		this.withdrawAccount = withdrawAccount;
	}

}
