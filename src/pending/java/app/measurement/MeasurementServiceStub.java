/*
 * Decodes incoming binder transactions for the measurement service and hands their arguments to
 * MeasurementServiceImpl, casting this to that class in every handled case, so a subclass of
 * another type fails with ClassCastException. Arguments are read from src in a fixed order that
 * must match the order the caller wrote them. Cases 1, 2, 4, 5, 6, 13 and 18 validate the input
 * and post a task, so the reply only confirms acceptance; the other handled codes run
 * synchronously and write their result after writeNoException. Code 3 and unknown codes return
 * false.
 */
package app.measurement;

import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;

import app.events.BinderStub;
import app.events.ParcelUtils;
import s6.ErrorLogTask;
import u6.Preconditions;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

public abstract class MeasurementServiceStub extends BinderStub implements IMeasurementService {
   public MeasurementServiceStub() {
      super("com.google.android.gms.measurement.internal.IMeasurementService");
   }

   // Reads the arguments of a transaction and hands them to the service implementation.
   @Override
   public final boolean onTransact(int code, Parcel src, Parcel dst) throws RemoteException {
      UserPropertyParcel property;
      AppMetadata metadata;
      MeasurementServiceImpl service;
      switch(code){
      case 1:
         EventParcel eventParcel = ParcelUtils.readParcelable(src, EventParcel.CREATOR);
         metadata = ParcelUtils.readParcelable(src, AppMetadata.CREATOR);
         service = (MeasurementServiceImpl)this;
         // The null check runs before checkMetadata, so a missing event throws
         // NullPointerException with message "null reference" and nothing is posted.
         Objects.requireNonNull(eventParcel, "null reference");
         service.checkMetadata(metadata);
         // postTask hands off the work, so the reply is written without waiting for the event to
         // be processed.
         service.postTask(new ParcelTask(service, eventParcel, metadata, 1));
         dst.writeNoException();
         break;
      case 2:
         property = ParcelUtils.readParcelable(src, UserPropertyParcel.CREATOR);
         metadata = ParcelUtils.readParcelable(src, AppMetadata.CREATOR);
         service = (MeasurementServiceImpl)this;
         Objects.requireNonNull(property, "null reference");
         service.checkMetadata(metadata);
         service.postTask(new ParcelTask(service, property, metadata, 2));
         dst.writeNoException();
         return true;
      case 3:
      default:
         return false;
      case 4:
         metadata = ParcelUtils.readParcelable(src, AppMetadata.CREATOR);
         service = (MeasurementServiceImpl)this;
         service.checkMetadata(metadata);
         service.postTask(new MetadataTask(service, metadata, 1));
         dst.writeNoException();
         return true;
      case 5:
         EventParcel ept = ParcelUtils.readParcelable(src, EventParcel.CREATOR);
         String appid = src.readString();
         src.readString();
         service = (MeasurementServiceImpl)this;
         Objects.requireNonNull(ept, "null reference");
         // Unlike case 1 this takes a bare app id instead of AppMetadata, and the caller is
         // checked against it with verifyCaller before the task is posted.
         Preconditions.checkNotEmpty(appid);
         service.verifyCaller(appid, true);
         service.postTask(new ErrorLogTask(service, ept, appid, 2));
         dst.writeNoException();
         break;
      case 6:
         metadata = ParcelUtils.readParcelable(src, AppMetadata.CREATOR);
         service = (MeasurementServiceImpl)this;
         service.checkMetadata(metadata);
         service.postTask(new WorkerTask(service, metadata, 1));
         dst.writeNoException();
         return true;
      case 7:
         metadata = ParcelUtils.readParcelable(src, AppMetadata.CREATOR);
         // Booleans travel as ints; any non-zero value counts as true.
         boolean hasSecurity = src.readInt() != 0;
         service = (MeasurementServiceImpl)this;
         service.checkMetadata(metadata);
         // Unlike the posting cases, this blocks the binder thread on the submitted query until
         // the stored properties are loaded; the cast assumes submit returned a FutureTask.
         Future future = service.context.getTaskExecutor().submit(new UserPropertiesQuery(service, metadata));
         ArrayList<UserPropertyParcel> result;
         try {
            List stored = (List)((FutureTask)future).get();
            result = new ArrayList<>(stored.size());
            for (StoredUserProperty storedProperty : (List<StoredUserProperty>)stored) {
               // Hidden properties are left out unless hasSecurity is true; e.g. with hasSecurity
               // false, a stored property that isHiddenProperty accepts is skipped, and with true
               // it is returned.
               if (!hasSecurity && MeasurementUtils.isHiddenProperty(storedProperty.name)) {
                  continue;
               }
               result.add(new UserPropertyParcel(storedProperty));
            }
         } catch (InterruptedException | ExecutionException e) {
            service.context.getLogger().errors.log("Failed to get user properties. appId", MeasurementLogger.formatAppId(metadata.appId), e);
            // On interruption or failure the reply still reports no exception and carries a null
            // list, which writeTypedList encodes as a length of -1.
            result = null;
         }
         dst.writeNoException();
         dst.writeTypedList(result);
         return true;
      case 11:
         AppMetadata mtd = ParcelUtils.readParcelable(src, AppMetadata.CREATOR);
         String appId = ((MeasurementServiceImpl)this).getAppInstanceId(mtd);
         dst.writeNoException();
         dst.writeString(appId);
         return true;
      case 9:
         EventParcel event = ParcelUtils.readParcelable(src, EventParcel.CREATOR);
         String appName = src.readString();
         byte[] b = ((MeasurementServiceImpl)this).getPayload(event, appName);
         dst.writeNoException();
         dst.writeByteArray(b);
         return true;
      case 10:
         long ts = src.readLong();
         String app = src.readString();
         String data = src.readString();
         String action = src.readString();
         ((MeasurementServiceImpl)this).recordEvent(ts, app, data, action);
         dst.writeNoException();
         return true;
      case 12:
         ConditionalEventParcel clientEvent = ParcelUtils.readParcelable(src, ConditionalEventParcel.CREATOR);
         metadata = ParcelUtils.readParcelable(src, AppMetadata.CREATOR);
         ((MeasurementServiceImpl)this).setConditionalEvent(clientEvent, metadata);
         dst.writeNoException();
         return true;
      case 13:
         ConditionalEventParcel conditionalEvent = ParcelUtils.readParcelable(src, ConditionalEventParcel.CREATOR);
         service = (MeasurementServiceImpl)this;
         Objects.requireNonNull(conditionalEvent, "null reference");
         // The event's property must be non-null, and because no AppMetadata is sent, the caller
         // is verified against the event's own appId.
         Preconditions.checkNotNull(conditionalEvent.property);
         service.verifyCaller(conditionalEvent.appId, true);
         // The posted task receives a new ConditionalEventParcel built from the received one, not
         // the received object itself.
         ConditionalEventParcel eventCopy = new ConditionalEventParcel(conditionalEvent);
         service.postTask(new ConditionalTask(service, eventCopy, 1));
         dst.writeNoException();
         return true;
      case 14:
         String name1 = src.readString();
         String name2 = src.readString();
         ClassLoader classLoader = ParcelUtils.classLoader;
         boolean impl = (src.readInt() != 0) ? true : false;
         metadata = ParcelUtils.readParcelable(src, AppMetadata.CREATOR);
         List<UserPropertyParcel> list = ((MeasurementServiceImpl)this).getUserProperties(name1, name2, impl, metadata);
         dst.writeNoException();
         dst.writeTypedList(list);
         return true;
      case 15:
         String pkgName = src.readString();
         String pkgVer = src.readString();
         String another = src.readString();
         ClassLoader loader = ParcelUtils.classLoader;
         boolean sign = (src.readInt() != 0) ? true : false;
         List<UserPropertyParcel> obj = ((MeasurementServiceImpl)this).sign(pkgName, pkgVer, another, sign);
         dst.writeNoException();
         dst.writeTypedList(obj);
         return true;
      case 16:
         String packageName = src.readString();
         String version = src.readString();
         AppMetadata appMetadata = ParcelUtils.readParcelable(src, AppMetadata.CREATOR);
         List<ConditionalEventParcel> slist = ((MeasurementServiceImpl)this).getConditionalEvents(packageName, version, appMetadata);
         dst.writeNoException();
         dst.writeTypedList(slist);
         return true;
      case 17:
         String key = src.readString();
         String v0 = src.readString();
         String alias = src.readString();
         MeasurementServiceImpl inst = (MeasurementServiceImpl)this;
         List<ConditionalEventParcel> kls = inst.getEventsByOrigin(key, v0, alias);
         dst.writeNoException();
         dst.writeTypedList(kls);
         return true;
      case 18:
         metadata = ParcelUtils.readParcelable(src, AppMetadata.CREATOR);
         service = (MeasurementServiceImpl)this;
         // This case verifies the caller against metadata.appId with a false second argument,
         // instead of calling checkMetadata as cases 4 and 6 do.
         service.verifyCaller(metadata.appId, false);
         service.postTask(new ConditionalTask(service, metadata, 2));
         dst.writeNoException();
         return true;
      case 19:
         Bundle bundle = ParcelUtils.readParcelable(src, Bundle.CREATOR);
         metadata = ParcelUtils.readParcelable(src, AppMetadata.CREATOR);
         ((MeasurementServiceImpl)this).setDefaultEventParams(bundle, metadata);
         dst.writeNoException();
         return true;
      case 20:
         metadata = ParcelUtils.readParcelable(src, AppMetadata.CREATOR);
         ((MeasurementServiceImpl)this).setModified(metadata);
         dst.writeNoException();
         return true;
      }

      // Reached only by cases 1 and 5, which break out of the switch instead of returning.
      return true;
   }
}
