/*
 * Serializable bean of five private String fields with setter and getter pairs: bank name, card
 * number, bank account, balance and freeze_balance. Accessors only read or write the field, and
 * every field stays null until set.
 */
package com.zalrerio.cynodex.user_center.entity;

import java.io.Serializable;

public class Entity_withdraw_deposit implements Serializable
{
	private String bank_name;
	private String bank_card_num;
	private String bank_account;
	/**
	 * Amounts are text, so any arithmetic on balance or freeze_balance needs parsing first.
	 */
	private String balance;
	private String freeze_balance;

	public void setBank_name(String bank_name)
	{
		this.bank_name = bank_name;
	}

	public String getBank_name()
	{
		return this.bank_name;
	}

	public void setBank_card_num(String bank_card_num)
	{
		this.bank_card_num = bank_card_num;
	}

	public String getBank_card_num()
	{
		return this.bank_card_num;
	}

	public void setBank_account(String bank_account)
	{
		this.bank_account = bank_account;
	}

	public String getBank_account()
	{
		return this.bank_account;
	}

	public void setBalance(String balance)
	{
		this.balance = balance;
	}

	public String getBalance()
	{
		return this.balance;
	}

	public void setFreeze_balance(String freeze_balance)
	{
		this.freeze_balance = freeze_balance;
	}

	public String getFreeze_balance()
	{
		return this.freeze_balance;
	}
}
