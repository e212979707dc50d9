/*
 * Unchecked exception carrying a printf-formatted message and the source element that message
 * refers to.
 */
package com.vmware.dr.restapi.emitter;

import javax.lang.model.element.Element;

class EmitterException extends RuntimeException {

    private final Element _element;

    EmitterException(Element element, String msg, Object... args) {
        super(String.format(msg, args));
        this._element = element;
    }

    Element getElement() {
        return _element;
    }
}
