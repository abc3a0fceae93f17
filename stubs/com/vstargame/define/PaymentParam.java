/*
 * Stand-in for the VstarGame SDK's payment request: the product and the role that pays for it.
 */
package com.vstargame.define;

public class PaymentParam {

    public final String serverId, serverName, account, roleId, roleName, productId, productDescription, currency, extra;
    public final float amount;

    public PaymentParam(String serverId, String serverName, String account, String roleId, String roleName, String productId, String productDescription, float amount, String currency, String extra) {
        this.serverId = serverId;
        this.serverName = serverName;
        this.account = account;
        this.roleId = roleId;
        this.roleName = roleName;
        this.productId = productId;
        this.productDescription = productDescription;
        this.amount = amount;
        this.currency = currency;
        this.extra = extra;
    }
}
