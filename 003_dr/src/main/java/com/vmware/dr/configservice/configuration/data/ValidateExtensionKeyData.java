/*
 * Extends the connection-validation input with an extension key and renders the key alongside the
 * parent's fields.
 */
package com.vmware.dr.configservice.configuration.data;

import com.vmware.dr.ui.tools.utilities.StringUtils;
import com.vmware.vim.vmomi.core.util.StringUtil;

public class ValidateExtensionKeyData extends ValidateConnectionData {

    private String _extensionKey;

    public String getExtensionKey() {
        return _extensionKey;
    }

    public void setExtensionKey(String extensionKey) {
        this._extensionKey = extensionKey;
    }

    @Override
    public String toString() {
        // The parent's rendering is nested under "super", so the password stays masked here as
        // well.
        return "ValidateExtensionKeyData {" + StringUtil.indent("\n" + StringUtils.toStringMemberObject("_extensionKey = ", _extensionKey), false) +
                StringUtil.indent("\nsuper = " + super.toString(), false) + "\n" +
                "}";
    }

}
