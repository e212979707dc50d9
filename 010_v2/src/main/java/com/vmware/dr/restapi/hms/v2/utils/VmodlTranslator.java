/*
 * Translates vSphere binding objects into REST model objects. TaskInfo becomes Task, managed
 * object references convert to and from "type:value:serverGuid" strings, and Java X509
 * certificates become model X509Certificate objects. getTask relies on fixHmsGuid, morefToString,
 * fromTaskError and fromTaskState. stringToMoref reverses morefToString and backs
 * getServerGuidFromStringRef. Utils uses fromX509Cert to render certificates in server info and
 * warnings.
 */
package com.vmware.dr.restapi.hms.v2.utils;

import com.vmware.dr.restapi.hms.v2.models.Task;
import com.vmware.dr.restapi.hms.v2.models.TaskError;
import com.vmware.dr.restapi.hms.v2.models.X509Certificate;
import com.vmware.dr.restapi.infrastructure.localization.LocalizationUtil;
import com.vmware.dr.restapi.infrastructure.tasks.TasksFacade;
import com.vmware.dr.restapi.topology.impl.init.Config;
import com.vmware.dr.restapi.topology.impl.vmomi.ClientUtils;
import com.vmware.vim.binding.vim.TaskInfo;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.vmomi.core.types.VmodlType;
import com.vmware.vim.vmomi.core.types.VmodlTypeMap;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateParsingException;
import java.util.Base64;
import java.util.List;
import java.util.stream.Collectors;

import javax.xml.bind.DatatypeConverter;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class VmodlTranslator {
    private static final Logger LOGGER = LoggerFactory.getLogger(VmodlTranslator.class);
    /**
     * stringToMoref requires exactly three parts, so a type, value or guid containing this
     * separator cannot be parsed back.
     */
    private static final String MOREF_PARTS_SEPARATOR = ":";
    private static final String THUMBPRINT_ALGORITHM = "SHA-256";

    /**
     * Times become epoch milliseconds, or null when unset. A missing progress becomes 0. A missing
     * description falls back to the localized text for descriptionId plus ".label", so "a.b" looks
     * up "a.b.label". Only the task id gets a guid filled in; the entity reference is converted as
     * it is.
     */
    public static Task getTask(TaskInfo taskInfo) {
        Validate.notNull(taskInfo, "taskInfo");
        // taskInfo.getTask() must not be null, because fixHmsGuid reads its fields.
        ManagedObjectReference fixedMoRef = fixHmsGuid(taskInfo.getTask());

        Task task = new Task();
        task
            .completeTime(taskInfo.getCompleteTime() != null ? taskInfo.getCompleteTime().getTime().getTime() : null)
            .description(taskInfo.getDescription() != null ? taskInfo.getDescription().getMessage() :
                    LocalizationUtil.getLocalizedMessage(taskInfo.getDescriptionId() + ".label"))
            .descriptionId(taskInfo.getDescriptionId())
            .entity(morefToString(taskInfo.getEntity()))
            .entityName(taskInfo.getEntityName())
            .error(fromTaskError(taskInfo.getError()))
            .id(morefToString(fixedMoRef))
            .progress(taskInfo.getProgress() != null ? taskInfo.getProgress().intValue() : 0)
            .queuedTime(taskInfo.getQueueTime() != null ? taskInfo.getQueueTime().getTime().getTime() : null)
            .result(taskInfo.getResult())
            .startTime(taskInfo.getStartTime() != null ? taskInfo.getStartTime().getTime().getTime() : null)
            .status(fromTaskState(taskInfo));

        return task;
    }

    /**
     * An error state with the cancelled flag set maps to CANCELLED. A state outside the four known ones maps to
     * CANCELLED only when the cancelled flag is set, and otherwise throws IllegalStateException.
     */
    private static Task.StatusEnum fromTaskState(TaskInfo taskInfo) {
        switch (taskInfo.getState()) {
            case error:
                if (taskInfo.isCancelled()) {
                    return Task.StatusEnum.CANCELLED;
                }
                return Task.StatusEnum.ERROR;
            case queued:
                return Task.StatusEnum.QUEUED;
            case running:
                return Task.StatusEnum.RUNNING;
            case success:
                return Task.StatusEnum.SUCCESS;
            default:
                if (taskInfo.isCancelled()) {
                    return Task.StatusEnum.CANCELLED;
                }
                throw new IllegalStateException("Unsupported task state " + taskInfo.getState());
        }
    }

    /**
     * A null exception means there is no error. Details holds the cause's localized message, or an
     * empty string when there is no cause.
     */
    private static TaskError fromTaskError(Exception exception) {
        if (exception == null)
            return null;

        TaskError taskError = new TaskError();
        taskError.setMessage(exception.getLocalizedMessage());
        taskError.setDetails(exception.getCause() != null ? exception.getCause().getLocalizedMessage() : "");
        return taskError;
    }

    /**
     * Rebuilds the reference and fills in the configured server guid only when the reference has
     * none.
     */
    private static ManagedObjectReference fixHmsGuid(ManagedObjectReference moRef) {
        return ClientUtils.createMoRef(moRef.getType(), moRef.getValue(),
                moRef.getServerGuid() != null ? moRef.getServerGuid() : Config.get().getServerGuid());
    }

    /**
     * For example, type "Task", value "task-1" and guid "g1" give "Task:task-1:g1".
     * StringUtils.join writes a null part as an empty string.
     */
    public static String morefToString(ManagedObjectReference moRef) {
        if (moRef == null) {
            return null;
        }

        String[] result = { moRef.getType(), moRef.getValue(), moRef.getServerGuid() };
        return StringUtils.join(result, MOREF_PARTS_SEPARATOR);
    }

    public static ManagedObjectReference stringToMoref(String strValue) {
        if (strValue == null) {
            return null;
        }

        // String.split drops trailing empty strings, so an input ending in ":" yields fewer than
        // three parts and is rejected.
        String[] taskParts = strValue.split(MOREF_PARTS_SEPARATOR);
        if (taskParts.length != 3) {
            throw new IllegalArgumentException(strValue + " is not a valid ManagedObjectReference.");
        }

        final ManagedObjectReference candidateMoRef = ClientUtils.createMoRef(taskParts[0], taskParts[1], taskParts[2]);
        // Managed tasks are accepted without checking their type. Every other reference must name
        // a type known to the VMODL type map.
        if (TasksFacade.isManagedTask(candidateMoRef)) {
            return candidateMoRef;
        }

        final VmodlType vmodlType = VmodlTypeMap.Factory.getTypeMap().getVmodlType(candidateMoRef.getType());
        if (vmodlType == null) {
            throw new IllegalArgumentException(strValue + " is not a valid ManagedObjectReference.");
        }

        return candidateMoRef;
    }

    /**
     * A null parsed certificate yields an object holding only the PEM text. Each optional
     * extension is read in its own try block, so one parsing failure only leaves that field unset.
     */
    public static X509Certificate fromX509Cert(java.security.cert.X509Certificate cert, String certificate) {
        X509Certificate result = new X509Certificate();

        if (cert == null) {
            result.setCertificate(certificate);
            return result;
        }

        try {
            result.setExtendedKeyUsage(getValueOf(cert.getExtendedKeyUsage()));
        } catch (CertificateParsingException e) {
            LOGGER.warn(e.getLocalizedMessage(), e);
        }

        try {
            if (CollectionUtils.isNotEmpty(cert.getIssuerAlternativeNames())) {
                // Each alternative name is an entry list of a type number and a value, rendered
                // with its toString.
                result.setIssuerAlternativeNames(cert.getIssuerAlternativeNames().stream()
                        .map(Object::toString)
                        .collect(Collectors.toList())
                        .toArray(new String[] {}));
            }
        } catch (CertificateParsingException e) {
            LOGGER.warn(e.getLocalizedMessage(), e);
        }

        try {
            if (CollectionUtils.isNotEmpty(cert.getSubjectAlternativeNames())) {
                result.setSubjectAlternativeNames(cert.getSubjectAlternativeNames().stream()
                        .map(Object::toString)
                        .toArray(String[]::new));
            }
        } catch (CertificateParsingException e) {
            LOGGER.warn(e.getLocalizedMessage(), e);
        }

        try {
            result.setThumbprint(getThumbprint(cert));
        } catch (NoSuchAlgorithmException | CertificateEncodingException e) {
            LOGGER.warn(e.getLocalizedMessage(), e);
        }

        result.setSerialNumber(cert.getSerialNumber().toString());
        result.setPublicKey(cert.getPublicKey().toString());
        result.setPublicKeyAlgorithm(cert.getPublicKey().getAlgorithm());
        result.setPublicKeyFormat(cert.getPublicKey().getFormat());
        result.setIssuerDN(cert.getIssuerDN().getName());
        result.setNotAfter(cert.getNotAfter().getTime());
        result.setNotBefore(cert.getNotBefore().getTime());
        result.setSigAlgName(cert.getSigAlgName());
        result.setSigAlgOID(cert.getSigAlgOID());
        // The raw signature bytes are Base64-encoded so the signature can travel as text.
        String encodedSignature = Base64.getEncoder().encodeToString(cert.getSignature());
        result.setSignature(encodedSignature);
        result.setSubjectDN(cert.getSubjectDN().getName());
        result.setVersion(cert.getVersion());
        result.setCertificate(certificate);
        // Absent unique IDs and key usage become empty arrays through getValueOf, never null.
        result.setSubjectUniqueID(getValueOf(cert.getSubjectUniqueID()));
        result.setIssuerUniqueID(getValueOf(cert.getIssuerUniqueID()));
        result.setKeyUsage(getValueOf(cert.getKeyUsage()));

        return result;
    }

    public static String getServerGuidFromStringRef(String morefString) {
        // Inherits stringToMoref's format and type checks, which throw IllegalArgumentException on
        // bad input.
        ManagedObjectReference ref = stringToMoref(morefString);
        return ref.getServerGuid();
    }

    /**
     * Digests the DER encoding with SHA-256, so the 32-byte digest becomes 64 hexadecimal
     * characters.
     */
    private static String getThumbprint(java.security.cert.X509Certificate cert)
            throws NoSuchAlgorithmException, CertificateEncodingException {
        MessageDigest md = MessageDigest.getInstance(THUMBPRINT_ALGORITHM);
        byte[] der = cert.getEncoded();
        md.update(der);
        byte[] digest = md.digest();
        String digestHex = DatatypeConverter.printHexBinary(digest);
        return digestHex.toUpperCase();
    }

    /**
     * Returns the given array itself when it is not null, and a new empty array otherwise.
     */
    private static boolean[] getValueOf(boolean[] property) {
        if (property == null) {
            return new boolean[0];
        }

        return property;
    }

    private static String[] getValueOf(List<String> property) {
        // Both a null list and an empty list give an empty array.
        return CollectionUtils.isEmpty(property) ? new String[0] : property.toArray(new String[0]);
    }
}
