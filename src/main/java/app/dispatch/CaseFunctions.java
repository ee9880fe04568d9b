/*
 * Bundles stateless per-kind functions over database handles, API models and stored entities into
 * one class usable as predicate, mapper, supplier and adapter callback. Each shared instance fixes
 * an int kind; test and map switch on it to pick both the cast applied to their argument and the
 * result, while get and onChanged ignore it. Kinds not named in a switch fall to its last branch,
 * so each instance must be given arguments of the type that branch casts to.
 */
package app.dispatch;

import com.ixtadex.inspect4all.common.api.v1.model.response.model.DocumentModel;
import com.ixtadex.inspect4all.common.api.v1.model.response.model.DraftModel;
import com.ixtadex.inspect4all.common.api.v1.model.response.model.FormModel;
import com.ixtadex.inspect4all.common.api.v1.model.response.model.FormVersionModel;
import com.ixtadex.inspect4all.common.api.v2.model.response.model.FileModel;
import com.ixtadex.inspect4all.common.api.v2.model.response.model.GroupMemberMetaModel;

import expanded.ExpandedCase;
import collection.EntityList;
import app.util.consumer.Mapper;
import app.util.consumer.Predicate;
import app.util.consumer.Supplier;
import issue.Status2;
import listen.Listener;
import migration.ColumnDef;
import app.model.CaseEntity;
import app.model.CaseMeta;
import app.model.DocumentEntity;
import app.model.DraftEntity;
import app.model.Entity;
import app.model.FileEntity2;
import app.model.FormEntity;
import app.model.FormVersionEntity;
import app.model.GroupMemberEntity;
import app.model.GroupMemberMeta;
import app.model.NotificationEntity;
import app.model.NotificationMeta;
import app.observe.Adapter;
import androidx.sqlite.db.SupportSQLiteDatabase;

public final class CaseFunctions implements Listener, Mapper, Predicate, Supplier, Adapter.Callback {
	
	/**
	 * Kinds 0 and 2 have no shared constant; map still handles them for instances made with the
	 * public constructor.
	 */
	public static final CaseFunctions KIND_1 = new CaseFunctions(1);
	public static final CaseFunctions KIND_3 = new CaseFunctions(3);
	public static final CaseFunctions KIND_4 = new CaseFunctions(4);
	public static final CaseFunctions KIND_5 = new CaseFunctions(5);
	public static final CaseFunctions KIND_6 = new CaseFunctions(6);
	public static final CaseFunctions KIND_7 = new CaseFunctions(7);
	public static final CaseFunctions KIND_8 = new CaseFunctions(8);
	public static final CaseFunctions KIND_9 = new CaseFunctions(9);
	public static final CaseFunctions KIND_10 = new CaseFunctions(10);
	public static final CaseFunctions KIND_11 = new CaseFunctions(11);
	public static final CaseFunctions KIND_12 = new CaseFunctions(12);
	public static final CaseFunctions KIND_13 = new CaseFunctions(13);
	public static final CaseFunctions KIND_14 = new CaseFunctions(14);
	public static final CaseFunctions KIND_15 = new CaseFunctions(15);
	public static final CaseFunctions KIND_16 = new CaseFunctions(16);
	public static final CaseFunctions KIND_17 = new CaseFunctions(17);
	public static final CaseFunctions KIND_18 = new CaseFunctions(18);
	public static final CaseFunctions KIND_19 = new CaseFunctions(19);
	public static final CaseFunctions KIND_20 = new CaseFunctions(20);
	public static final CaseFunctions KIND_21 = new CaseFunctions(21);
	public static final CaseFunctions KIND_22 = new CaseFunctions(22);
	public static final CaseFunctions KIND_23 = new CaseFunctions(23);
	
	public final int kind;
	
	public CaseFunctions(int kind) {
		this.kind = kind;
	}
	
	/**
	 * Example: KIND_1.test on an ExpandedCase with status CLOSED returns true and on an open case
	 * false, while passing a FileEntity2 to KIND_1 throws ClassCastException.
	 */
	@Override
	public boolean test(Object object) {
		
		// Kinds 9 and 14 have their own checks. All other kinds expect an ExpandedCase and pass
		// only cases whose status is CLOSED.
		switch (kind) {
			
			case 9:
				return ((Entity) object).isEditable();
			case 14:
				return ((FileEntity2) object).synced;
				
		} return ((ExpandedCase) object).status == Status2.CLOSED;
		
	}
	
	/**
	 * Depending on kind, reads a database property, builds an entity or meta object from a model,
	 * or extracts one field. Kinds 3 and 19 both build a DraftEntity from a DraftModel. Kinds with
	 * no case, such as 9, 10, 14 and 21 to 23, return the fileId of a FileEntity2.
	 */
	@Override
	public Object map(Object object) {
		
		switch (kind) {
			
			case 0:
				// The long page size is boxed to Long.
				return ((SupportSQLiteDatabase) object).getPageSize();
			
			case 1:
				// Kind 1 returns null for any input, without casting it.
				return null;
				
			case 2:
				return ((SupportSQLiteDatabase) object).getPath();
				
			
			case 3:
				return new DraftEntity(((DraftModel) object));
				
			case 4:
				return new FormEntity(((FormModel) object));
				
			case 17:
				return new FormVersionEntity(((FormVersionModel) object));
				
			case 5:
				return new GroupMemberMeta(((GroupMemberMetaModel) object));
				
			case 15:
				return new DocumentEntity(((DocumentModel) object));
				
			case 7:
				return new GroupMemberMeta(((GroupMemberEntity) object));
				
			case 12:
				return new CaseEntity(((CaseMeta) object));
				
			case 8:
				return new NotificationMeta(((NotificationEntity) object));
				
			case 11:
				return ((ColumnDef) object).name;
				
			case 13:
				return ((FileModel) object).getId();
				
				
			case 6:
				return ((FormEntity) object).activeVersionUuid;
				
			case 20: {
				GroupMemberEntity groupMemberEntity = (GroupMemberEntity) object;
				return groupMemberEntity.name;
			}
				
			case 16:
				return ((DocumentEntity) object).pdfUniqueIdentifier;
				
			case 19:
				return new DraftEntity(((DraftModel) object));
				
			case 18:
				return ((FormEntity) object).outputPictureUuid;
				
		} return ((FileEntity2) object).fileId;
		
	}
	
	/**
	 * Returns a new EntityList on every call for every kind, so lists from separate calls are
	 * never shared.
	 */
	@Override
	public Object get() {
		return new EntityList<Object>();
	}
	
	@Override
	public void onChanged() {
		// intentionally empty
	}
}
