/*
 * Declares the measurement operations offered over binder, each able to fail with RemoteException
 * across the process boundary. MeasurementServiceStub decodes incoming transactions and calls
 * these methods on its MeasurementServiceImpl subclass, writing any returned value into the reply.
 */
package app.measurement;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public interface IMeasurementService extends IInterface {
   /**
    * Reached through transaction code 11; the returned string goes into the reply unchanged.
    */
   String getAppInstanceId(AppMetadata metadata) throws RemoteException;

   List<ConditionalEventParcel> getConditionalEvents(String appId, String origin, AppMetadata metadata) throws RemoteException;

   List<ConditionalEventParcel> getEventsByOrigin(String appId, String origin, String action) throws RemoteException;

   /**
    * Reached through transaction code 9; the bytes are sent back with writeByteArray.
    */
   byte[] getPayload(EventParcel event, String appId) throws RemoteException;

   /**
    * Reached through code 14; the boolean arrives as an int, with any non-zero value meaning true.
    */
   List<UserPropertyParcel> getUserProperties(String packageName, String another, boolean hasSecurity, AppMetadata metadata) throws RemoteException;

   void logEvent(EventParcel event, AppMetadata metadata) throws RemoteException;

   void recordEvent(long ts, String app, String data, String action) throws RemoteException;

   void refreshMetadata(AppMetadata metadata) throws RemoteException;

   void resetData(AppMetadata data) throws RemoteException;

   void setConditionalEvent(ConditionalEventParcel event, AppMetadata metadata) throws RemoteException;

   void setDefaultEventParams(Bundle bundle, AppMetadata metadata) throws RemoteException;

   void setModified(AppMetadata mtd) throws RemoteException;

   void setUserProperty(UserPropertyParcel uproperty, AppMetadata metadata) throws RemoteException;

   void startSession(AppMetadata metadata) throws RemoteException;

   List<UserPropertyParcel> sign(String userId, String courseId, String groupId, boolean unused) throws RemoteException;
}
