// Stand-in for the Easemob chat demo UI's User (a contact).
package com.easemob.chatuidemo.domain;

public class User {
}
