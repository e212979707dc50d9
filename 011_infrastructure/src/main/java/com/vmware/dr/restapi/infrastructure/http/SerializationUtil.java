/*
 * Converts objects to and from JSON bytes using one shared Jackson ObjectMapper, and reads JSON
 * from an HttpEntity.
 */
package com.vmware.dr.restapi.infrastructure.http;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.util.EntityUtils;

/**
 * Utility class for serializing and deserializing data.
 */
public class SerializationUtil {

    /**
     * Objects with no properties serialize as empty objects instead of failing. Enums are written
     * as ordinal indexes, so reordering enum constants changes the values sent.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper()
          .disable(SerializationFeature.FAIL_ON_EMPTY_BEANS)
          .enable(SerializationFeature.WRITE_ENUMS_USING_INDEX);

    /**
     * A null class, or a null or empty buffer, is rejected before parsing.
     */
    public static <T> T fromByteArray(byte[] inputBuffer, Class<T> inputClass) throws IOException {
        if (inputClass == null) {
            throw new IllegalArgumentException("No input class.");
        }
        if (inputBuffer == null || inputBuffer.length == 0) {
            throw new IllegalArgumentException("No input data.");
        }
        return MAPPER.readValue(inputBuffer, inputClass);
    }

    public static <T> byte[] toByteArray(T data) throws IOException {
        if (data == null) {
            throw new IllegalArgumentException("No data.");
        }
        return MAPPER.writeValueAsBytes(data);
    }

    /**
     * Checked IOExceptions are wrapped in RuntimeException. Empty content reaches fromByteArray
     * and fails there with IllegalArgumentException.
     */
    public static <T> T fromHttpEntity(HttpEntity entity, Class<T> inputClass) {
        byte[] content;
        try {
            content = EntityUtils.toByteArray(entity);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }

        if (content == null) {
            throw new RuntimeException("No content in response.");
        }

        try {
            return fromByteArray(content, inputClass);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
