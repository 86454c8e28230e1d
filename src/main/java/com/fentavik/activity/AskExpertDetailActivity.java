package com.fentavik.activity;

/**
 * 咨询专家详情: opened by name for experts of a type other than 1. ExpertDetailActivity's screen,
 * which reads the type from the extras and asks for that type's detail.
 */
public class AskExpertDetailActivity extends ExpertDetailActivity {
}
