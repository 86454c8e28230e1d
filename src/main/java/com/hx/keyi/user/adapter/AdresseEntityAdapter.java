/*
 * Plain holder pairing an address name with its numeric id.
 */
package com.hx.keyi.user.adapter;

public class AdresseEntityAdapter {
    public String name;//通信地址名称
    public int id;//通信地址编号
    public AdresseEntityAdapter(String name,int id){
        this.name=name;
        this.id=id;
    }
}
