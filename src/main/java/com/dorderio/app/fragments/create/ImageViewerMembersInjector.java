package com.dorderio.app.fragments.create;

import b9.c_2;

import com.dorderio.app.model.DesignRepository;
import com.dorderio.app.model.SizeRepository;

import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;
import dagger.internal.e_2;

/**
 * Fills ImageViewer's sizeRepository and designRepository. The setters below are declared in a
 * different order, but only injectMembers decides the order of assignment.
 */
@e_2
@QualifierMetadata
public final class ImageViewerMembersInjector implements h6.g_2<ImageViewer> {
  public final c_2<SizeRepository> sizeRepositoryProvider;

  public final c_2<DesignRepository> designRepositoryProvider;

  public ImageViewerMembersInjector(c_2<SizeRepository> sizeRepositoryProvider,
      c_2<DesignRepository> designRepositoryProvider) {
    this.sizeRepositoryProvider = sizeRepositoryProvider;
    this.designRepositoryProvider = designRepositoryProvider;
  }

  public static h6.g_2<ImageViewer> create(
      c_2<SizeRepository> sizeRepositoryProvider,
      c_2<DesignRepository> designRepositoryProvider) {
    return new ImageViewerMembersInjector(sizeRepositoryProvider, designRepositoryProvider);
  }

  @Override
  public void injectMembers(ImageViewer instance) {
    // The size repository is obtained and assigned before the design repository. If the first
    // get() throws, designRepository stays unset.
    injectSizeRepository(instance, sizeRepositoryProvider.get());
    injectDesignRepository(instance, designRepositoryProvider.get());
  }

  @InjectedFieldSignature("com.dorderio.app.fragments.create.ImageViewer.designRepository")
  public static void injectDesignRepository(ImageViewer instance,
      DesignRepository designRepository) {
    instance.designRepository = designRepository;
  }

  @InjectedFieldSignature("com.dorderio.app.fragments.create.ImageViewer.sizeRepository")
  public static void injectSizeRepository(ImageViewer instance, SizeRepository sizeRepository) {
    instance.sizeRepository = sizeRepository;
  }
}
