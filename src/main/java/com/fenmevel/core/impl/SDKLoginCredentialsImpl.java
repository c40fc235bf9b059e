/*
 * Keeps the signed-in account and a short list of remembered accounts in one process-wide
 * instance, loading both from YLSharePreferences when the instance is first created.
 * setCurrentAccount is the write path: it saves the current account, then updates the remembered
 * list. That list is keyed by name, holds up to five entries and drops the oldest when full. The
 * token is held only in memory and is never persisted here.
 */
package com.fenmevel.core.impl;

import android.content.Context;
import android.text.TextUtils;

import com.fenmevel.core.YLToken;
import com.fenmevel.core.model.AccountInfo;
import com.fenmevel.core.utils.YLSharePreferences;

import java.util.List;

public class SDKLoginCredentialsImpl {


  /**
   * Created once by getInstance. The context passed on that first call is kept for all later
   * storage writes.
   */
  public static SDKLoginCredentialsImpl instance;
  private AccountInfo loginAccount;
  private List<AccountInfo> accountInfoList;
  private YLToken token;
  private Context context;

  private SDKLoginCredentialsImpl(Context context) {

    this.context = context;
    loginAccount = YLSharePreferences.getAccount(context);
    accountInfoList = YLSharePreferences.initLocalAccount(context);
  }

  /**
   * Capacity of the remembered list; adding a new name when the list is at this size evicts the
   * entry at index 0.
   */
  private final int maxLocalAccountCount = 5;

  public static SDKLoginCredentialsImpl getInstance(Context context) {
    // Locking on the class makes creation happen once even when threads race. Calls after the
    // first ignore their context argument.
    synchronized (SDKLoginCredentialsImpl.class) {
      if (instance == null) {
        instance = new SDKLoginCredentialsImpl(context);
      }
    }
    return instance;
  }


  /**
   * 保存本地账号记录
   *
   * @param account
   * @param password
   */
  private void saveAccountOnLocal(String account, String password) {
    if (TextUtils.isEmpty(account)) {
      return;
    }
    if (TextUtils.isEmpty(password)) {
      return;
    }

    // A name already in the list keeps its slot and only gets the new password, so logging in
    // again does not reorder the list.
    for (int i = 0; i < accountInfoList.size(); i++) {
      AccountInfo accountInfo = accountInfoList.get(i);
      if (accountInfo != null && account.equals(accountInfo.getName())) {
        accountInfo.setPassword(password);
        accountInfoList.set(i, accountInfo);
        YLSharePreferences.storageAll(context, accountInfoList);
        return;
      }
    }
    AccountInfo currentAccount = new AccountInfo();
    currentAccount.setName(account);
    currentAccount.setPassword(password);
    // Example: with [A,B,C,D,E] and new F, each entry shifts left one place to give [B,C,D,E,E],
    // then the last slot becomes F, giving [B,C,D,E,F].
    if (accountInfoList.size() >= maxLocalAccountCount) {
      for (int i = 1; i < accountInfoList.size(); i++) {
        accountInfoList.set(i - 1, accountInfoList.get(i));
      }
      accountInfoList.set(accountInfoList.size() - 1, currentAccount);
    } else {
      accountInfoList.add(currentAccount);
    }

    YLSharePreferences.storageAll(context, accountInfoList);
  }


  public AccountInfo getLastAccount() {
    return loginAccount;
  }

  public List<AccountInfo> getLocalAccountList() {
    return accountInfoList;
  }

  public void setToken(YLToken token) {
    this.token = token;
  }

  public YLToken getToken() {
    return token;
  }

  public boolean isHaveLocalAccount() {
    if (accountInfoList != null && !accountInfoList.isEmpty()) {
      return true;
    }
    return false;
  }

  /**
   * 设置当前用户
   */
  public void setCurrentAccount(String account, String password) {
    // The same object is reused and changed in place, so a reference returned earlier by
    // getLastAccount also sees the new name and password.
    if (loginAccount == null) {
      loginAccount = new AccountInfo();
    }
    loginAccount.setName(account);
    loginAccount.setPassword(password);
    YLSharePreferences.saveAccount(context, loginAccount);
    // An empty account or password is still saved as the current account, but saveAccountOnLocal
    // then returns early and leaves it out of the remembered list.
    saveAccountOnLocal(account, password);
  }
}
