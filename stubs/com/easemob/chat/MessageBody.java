// Stand-in for the Easemob (HuanXin) chat SDK's MessageBody.
package com.easemob.chat;

public abstract class MessageBody {
}
