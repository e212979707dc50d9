/*
 * A recursive node of a folder hierarchy holding a name, a moRefType string and an array of child
 * nodes of the same type, so a whole tree is built by nesting instances. It implements DrData and
 * has only plain getters and setters. toString prints the three members in field order, separated
 * by commas.
 */
package com.vmware.dr.client.shared.data;

import com.vmware.dr.ui.tools.utilities.StringUtils;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.vim.vmomi.core.util.StringUtil;

/**
 * Folder tree hierarchy item
 */
public class FolderTreeData implements DrData {

    private String _name;
    private String _moRefType;
    /**
     * Stored and returned by reference, so changes made to the array after setChildren show
     * through getChildren and in toString.
     */
    private FolderTreeData[] _children;

    public String getName() {
        return _name;
    }

    public void setName(String name) {
        this._name = name;
    }

    public String getMoRefType() {
        return _moRefType;
    }

    public void setMoRefType(String moRefType) {
        this._moRefType = moRefType;
    }

    public FolderTreeData[] getChildren() {
        return _children;
    }

    public void setChildren(FolderTreeData[] children) {
        this._children = children;
    }

    /**
     * Any children are rendered inside this node's output, so the printed text grows with the
     * depth and size of the tree.
     */
    public String toString() {
        return "FolderTreeData {"
               + StringUtil.indent("\n"
                                    +
                                    StringUtils.toStringMemberObject("name = ", _name), false) + ","
               + StringUtil.indent("\n"
                                    +
                                    StringUtils.toStringMemberObject("moRefType = ", _moRefType), false) + ","
               + StringUtil.indent("\n"
                                    +
                                    StringUtils.toStringMemberObject("children = ", _children), false)
               + "\n}";
    }
}
