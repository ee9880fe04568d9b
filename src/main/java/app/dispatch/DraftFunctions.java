/*
 * Provides shared, stateless per-kind functions over database handles, API models and stored
 * entities, usable as mapper, predicate, BiConsumer and result or change callback. map and test
 * switch on kind to choose both the cast and the result; accept, onResult and onChanged act the
 * same for every kind. In map any kind without its own case reads fileId from a FileEntity2, and
 * in test any kind other than 7 and 13 expects a GroupEntity.
 */
package app.dispatch;

import android.util.Log;

import com.ixtadex.inspect4all.common.api.v1.model.response.model.DraftModel;
import com.ixtadex.inspect4all.common.api.v1.model.response.model.FormVersionModel;
import com.ixtadex.inspect4all.common.api.v1.model.response.model.UserModel;
import com.ixtadex.inspect4all.common.api.v2.model.response.model.CaseMetaModel;
import com.ixtadex.inspect4all.common.api.v2.model.response.model.NotificationMetaModel;

import app.callback.ResultCallback;
import collection.EntityList;
import app.util.consumer.BiConsumer;
import app.util.consumer.Mapper;
import app.util.consumer.Predicate;
import app.storage.FileStorage;
import listen.Listener;
import migration.ColumnDef;
import app.model.CaseMeta;
import app.model.DocumentEntity;
import app.model.DraftEntity;
import app.model.Entity;
import app.model.FileEntity2;
import app.model.FormEntity;
import app.model.FormVersionEntity;
import app.model.GroupEntity;
import app.model.GroupMemberLinkEntity;
import app.model.NotificationMeta;
import app.model.TaskEntity;
import app.model.TaskMeta;
import app.model.UserEntity;
import app.observe.Adapter;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class DraftFunctions implements Listener, Mapper, Predicate, BiConsumer, FileStorage.SkipFilter, ResultCallback, Adapter.Callback {
	
	public static final DraftFunctions KIND_0 = new DraftFunctions(0);
	public static final DraftFunctions KIND_1 = new DraftFunctions(1);
	public static final DraftFunctions KIND_2 = new DraftFunctions(2);
	public static final DraftFunctions KIND_3 = new DraftFunctions(3);
	public static final DraftFunctions KIND_4 = new DraftFunctions(4);
	public static final DraftFunctions KIND_5 = new DraftFunctions(5);
	public static final DraftFunctions KIND_6 = new DraftFunctions(6);
	public static final DraftFunctions KIND_7 = new DraftFunctions(7);
	public static final DraftFunctions KIND_8 = new DraftFunctions(8);
	public static final DraftFunctions KIND_9 = new DraftFunctions(9);
	public static final DraftFunctions KIND_10 = new DraftFunctions(10);
	public static final DraftFunctions KIND_11 = new DraftFunctions(11);
	public static final DraftFunctions KIND_12 = new DraftFunctions(12);
	public static final DraftFunctions KIND_13 = new DraftFunctions(13);
	
	public static final DraftFunctions KIND_14 = new DraftFunctions(14);
	public static final DraftFunctions KIND_15 = new DraftFunctions(15);
	public static final DraftFunctions KIND_16 = new DraftFunctions(16);
	public static final DraftFunctions KIND_17 = new DraftFunctions(17);
	public static final DraftFunctions KIND_18 = new DraftFunctions(18);
	public static final DraftFunctions KIND_19 = new DraftFunctions(19);
	public static final DraftFunctions KIND_20 = new DraftFunctions(20);
	
	public static final DraftFunctions KIND_21 = new DraftFunctions(21);
	public static final DraftFunctions KIND_22 = new DraftFunctions(22);
	public static final DraftFunctions KIND_23 = new DraftFunctions(23);
	public static final DraftFunctions KIND_24 = new DraftFunctions(24);
	
	public final int kind;
	
	public DraftFunctions(int kind) {
		this.kind = kind;
	}
	
	/**
	 * Kinds 2 and 16 both build a FormVersionEntity, and 6 and 8 both return an Entity's uuid.
	 * Kinds with no case, namely 7, 9, 13, 19, 20 and 22 to 24, take the fileId branch.
	 */
	@Override
	public Object map(Object object) {
		
		switch (kind) {
			
			case 0:
				// The int version is boxed to Integer.
				return ((SupportSQLiteDatabase) object).getVersion();
			
			case 1:
				// Runs the compiled statement as a single-value query and returns its string
				// result.
				return ((SupportSQLiteStatement) object).simpleQueryForString();
			
			case 2:
				return new FormVersionEntity(((FormVersionModel) object));
				
			case 3:
				return new CaseMeta(((CaseMetaModel) object));
			
			case 4:
				return new NotificationMeta(((NotificationMetaModel) object));
			
			case 5:
				return ((GroupMemberLinkEntity) object).uuid;
				
			case 6:
				return ((Entity) object).uuid;
				
			case 10:
				return ((ColumnDef) object).name;
			case 11:
				// Kind 10 gives the column's bare name, kind 11 its full toString form.
				return ((ColumnDef) object).toString();
				
				
			case 12:
				return ((FileEntity2) object).uuid;
			
			case 14:
				return ((FormEntity) object).outputPictureUuid;
		
				
			case 15:
				return new DraftEntity(((DraftModel) object));
				
			case 21: {
				GroupMemberLinkEntity groupMemberLinkEntity = (GroupMemberLinkEntity) object;
				return groupMemberLinkEntity.groupMemberId;
			}	
			
			case 16:
				return new FormVersionEntity(((FormVersionModel) object));
			case 17:
				return new TaskEntity(((TaskMeta) object));
				
			case 18:
				return new UserEntity(((UserModel) object));
			
			
			case 8:
				return ((Entity) object).uuid;
			
			
		} return ((FileEntity2) object).fileId;
		
	}
	
	/**
	 * Kind 7 passes editable entities, kind 13 documents with a PDF identifier, and every other
	 * kind groups with a non-null name that allow adding cases. Example: a GroupEntity named
	 * "North" fails while allowedToAddCases is false and passes once it is true.
	 */
	@Override
	public boolean test(Object object) {
		
		switch (kind) {
			
			case 7:
				return ((Entity) object).isEditable();
			
			case 13:
				return ((DocumentEntity) object).pdfUniqueIdentifier != null;
				
			default: {
				GroupEntity groupEntity = (GroupEntity) object;
				return groupEntity.name != null && groupEntity.allowedToAddCases;
			}
			
		}
		
	}
	
	/**
	 * Adds the entity to the list in place, for every kind; object must be an EntityList and
	 * object2 an Entity.
	 */
	@Override
	public void accept(Object object, Object object2) {
		((EntityList) object).add(((Entity) object2));
	}
	
	/**
	 * Logs the same debug line for every kind and for either value of previous, which is not read.
	 */
	@Override
	public void onResult(boolean previous) {
		Log.d("DraftEditor", "Locked active draft");
	}
	
	@Override
	public void onChanged() {
		// intentionally empty
	}
}
