package de.dranovia.openhealth.healthcard

/**
 * The certificate files that can be read. The constant order is the wire order.
 */
enum class CertificateFile {
    /** EF.C.CH.AUT.E256 in DF.ESIGN (X.509) */
    CH_AUT_E256,
    /** EF.C.eGK.AUT_CVC.E256 in the root (CV certificate) */
    EGK_AUT_CVC_E256,
    /** EF.C.CA_eGK.CS.E256 in the root (CV certificate) */
    CA_EGK_CS_E256;

    companion object
}
