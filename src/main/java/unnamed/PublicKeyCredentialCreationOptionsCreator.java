/*
 * Rebuilds a PublicKeyCredentialCreationOptions from a Parcel written in the SafeParcel format, as
 * Android's Parcelable.Creator contract requires. createFromParcel reads the object header to
 * learn where the object ends, then reads tagged fields one at a time up to that point and routes
 * each one into a local variable by its field id. Fields may come in any order and any of them may
 * be absent, in which case its value stays null. The collected values are then passed to the
 * options constructor in a single call.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.fido.fido2.api.common.AuthenticationExtensions;
import com.google.android.gms.fido.fido2.api.common.AuthenticatorSelectionCriteria;
import com.google.android.gms.fido.fido2.api.common.PublicKeyCredentialCreationOptions;
import com.google.android.gms.fido.fido2.api.common.PublicKeyCredentialDescriptor;
import com.google.android.gms.fido.fido2.api.common.PublicKeyCredentialParameters;
import com.google.android.gms.fido.fido2.api.common.PublicKeyCredentialRpEntity;
import com.google.android.gms.fido.fido2.api.common.PublicKeyCredentialUserEntity;
import com.google.android.gms.fido.fido2.api.common.TokenBinding;

import java.util.ArrayList;

public final class PublicKeyCredentialCreationOptionsCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // end is the parcel position just past this object, and the loop below must not read
        // beyond it.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // Every field starts null, so a field missing from the parcel reaches the constructor as
        // null rather than as a default.
        AuthenticatorSelectionCriteria authenticatorSelectionCriteria = null;
        TokenBinding tokenBinding = null;
        PublicKeyCredentialRpEntity publicKeyCredentialRpEntity = null;
        PublicKeyCredentialUserEntity publicKeyCredentialUserEntity = null;
        Integer requestId = null;
        AuthenticationExtensions authenticationExtensions = null;
        ArrayList parameters = null;
        byte[] challenge = null;
        ArrayList excludeList = null;
        Double timeoutSeconds = null;
        String attestationConveyancePreference = null;
        while (parcel.dataPosition() < end) {
            // Each header packs a field id together with the field's size, and that size lets the
            // readers and the skip below move on to the next field.
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                // Ids 2 to 12 map to the options' fields, and each nested object is built through
                // its own CREATOR.
                case 2:
                    publicKeyCredentialRpEntity = SafeParcelReader.createParcelable(parcel, header, PublicKeyCredentialRpEntity.CREATOR);
                    break;
                case 3:
                    publicKeyCredentialUserEntity = SafeParcelReader.createParcelable(parcel, header, PublicKeyCredentialUserEntity.CREATOR);
                    break;
                case 4:
                    challenge = SafeParcelReader.createByteArray(parcel, header);
                    break;
                case 5:
                    parameters = SafeParcelReader.createTypedList(parcel, header, PublicKeyCredentialParameters.CREATOR);
                    break;
                case 6:
                    // Read as a boxed Double, so an absent timeout stays null instead of becoming
                    // 0.
                    timeoutSeconds = SafeParcelReader.readDoubleObject(parcel, header);
                    break;
                case 7:
                    excludeList = SafeParcelReader.createTypedList(parcel, header, PublicKeyCredentialDescriptor.CREATOR);
                    break;
                case 8:
                    authenticatorSelectionCriteria = SafeParcelReader.createParcelable(parcel, header, AuthenticatorSelectionCriteria.CREATOR);
                    break;
                case 9:
                    requestId = SafeParcelReader.readIntegerObject(parcel, header);
                    break;
                case 10:
                    tokenBinding = SafeParcelReader.createParcelable(parcel, header, TokenBinding.CREATOR);
                    break;
                case 11:
                    attestationConveyancePreference = SafeParcelReader.createString(parcel, header);
                    break;
                case 12:
                    authenticationExtensions = SafeParcelReader.createParcelable(parcel, header, AuthenticationExtensions.CREATOR);
                    break;
                default:
                    // An unknown id is skipped by its recorded size, so data that carries extra
                    // fields still parses.
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // Fails when the loop did not stop exactly at end, as happens when a field size is
        // malformed.
        SafeParcelReader.ensureAtEnd(parcel, end);
        // The arguments follow field-id order from 2 to 12.
        return new PublicKeyCredentialCreationOptions(publicKeyCredentialRpEntity, publicKeyCredentialUserEntity, challenge, parameters, timeoutSeconds, excludeList, authenticatorSelectionCriteria, requestId, tokenBinding, attestationConveyancePreference, authenticationExtensions);
    }

    @Override
    public final Object[] newArray(int i) {
        // Sized array used for Parcelable array reads; its slots start null.
        return new PublicKeyCredentialCreationOptions[i];
    }
}
