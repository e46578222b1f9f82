/*
 * Base for the registration pages, holding the type and verification code that RegisterTask reads
 * from the page.
 */
package com.dorlevo.hshare.login;

import com.dorlevo.hshare.page.ContentPage;

public abstract class RegBaseFragment extends ContentPage {
    protected int regType;
    protected String verifyCode;
}
